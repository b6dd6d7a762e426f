/*
 * Opens a native comment screen for an order item and relays its outcome to the web side. For
 * "evaluate", execute registers this plugin for the host's activity results, copies the fields of
 * the first argument's JSON object into extras, and starts the comment activity with request code
 * 999. onActivityResult turns a result_code of 1 or -1 from that screen into a success value. It
 * also handles the permission screen and the photo album pick that uploadPic starts, which use
 * request code 11111. JSON errors from missing fields propagate out of execute.
 */
package com.welvidex.gophar.cordova;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.comment.CommentActivity;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.common.PermissionActivity;
import com.welvidex.gophar.ui.common.PermissionChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluatePlugin extends CordovaPlugin {

    /**
     * Overwritten by every execute, so results reach whichever callback came last.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;

        // A host that is not a CordovaActivity gets true without any callback.
        if (cordova.getActivity() instanceof CordovaActivity) {
            ((CordovaActivity) cordova.getActivity()).setActivityResultCallback(this);
            if (action.equals("evaluate")) {
                // Each get call throws JSONException if its key is missing or cannot be converted,
                // which leaves execute before any activity starts.
                JSONObject jsonObject = args.getJSONObject(0);
                String imageUrl = jsonObject.getString("imageUrl");
                String productName = jsonObject.getString("productName");
                long productId = jsonObject.getLong("productId");
                long promotId = jsonObject.getLong("promotId");
                long id = jsonObject.getLong("id");
                int buyMethod = jsonObject.getInt("buyMethod");
                int point = jsonObject.getInt("point");
                // A boxed Double resolves to the Serializable overload of putExtra rather than the
                // primitive double one.
                Double orderPrice = jsonObject.getDouble("orderPrice");

                Intent intent = new Intent(cordova.getActivity(), CommentActivity.class);
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("productName", productName);
                intent.putExtra("productId", productId);
                intent.putExtra("promotId", promotId);
                intent.putExtra("id", id);
                intent.putExtra("buyMethod", buyMethod);
                intent.putExtra("point", point);
                intent.putExtra("orderPrice", orderPrice);
                intent.setAction(action);
                cordova.getActivity().startActivityForResult(intent, 999);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private void uploadPic() {
        cordova.setActivityResultCallback(this);
        PermissionChecker checker = new PermissionChecker(cordova.getActivity());
        // When checkPermissions returns true, the permission screen is shown first, and its
        // granted result opens the album in onActivityResult.
        if (checker.checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionActivity.startForResult(cordova.getActivity(), BaseActivity.CODE_REQUEST_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            cordova.getActivity().startActivityForResult(
                    new Intent(cordova.getActivity(), PhotoAlbumActivity.class), 11111);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted permission opens the album with 11111. The album's OK result carries the
        // selected paths under "data", and request code 999 belongs to the comment screen.
        if (requestCode == BaseActivity.CODE_REQUEST_PERMISSION && resultCode == PermissionActivity.PERMISSIONS_GRANTED) {
            cordova.getActivity().startActivityForResult(
                    new Intent(cordova.getActivity(), PhotoAlbumActivity.class), 11111);
        } else if (requestCode == 11111 && resultCode == Activity.RESULT_OK) {
            String[] paths = data.getStringArrayExtra("data");
            JSONArray array = new JSONArray();
            // Copies each path in order, so a two-photo pick reaches the web side as for example
            // ["a.jpg","b.jpg"].
            for (int i = 0; i < paths.length; i++) {
                array.put(paths[i]);
            }
            callbackContext.success(array);
            Log.e("UploadPlugin", paths[0]);
        }else if(requestCode == 999 && resultCode == Activity.RESULT_OK){
            // A missing result_code defaults to 0, which matches neither branch, so the callback
            // is not completed.
            int resultCode1 = data.getIntExtra("result_code",0);
            if(resultCode1 == 1){
                callbackContext.success(1);
            }else if(resultCode1 == -1){
                callbackContext.success(-1);
            }
        }
    }

}
