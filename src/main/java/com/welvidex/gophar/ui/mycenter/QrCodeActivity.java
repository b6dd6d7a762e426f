/*
 * Shows the logged-in user's nickname, account, avatar and a QR code image. The QR bitmap is
 * decoded from a cached PNG if that file exists; otherwise QrCodeGenerator builds it from a URL
 * made of string resources, the account and the user's flegId. The avatar is fetched through a
 * Volley ImageLoader backed by a BitmapMemoryCache, with QrCodeImageListener handling the result.
 * The QR bitmap is recycled in onDestroy.
 */
package com.welvidex.gophar.ui.mycenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CircleImageView;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.util.QrCodeGenerator;
import com.welvidex.zunyiyun.R;

import java.io.File;

public class QrCodeActivity extends BaseActivity {
    private ImageView qrImage;
    private QrCodeGenerator qrGenerator;
    private TextView  nickNameView;
    private TextView  accountView;
    private ImageLoader imageLoader;
    CircleImageView headImage;
    private final String defaultValue = "?";
    /**
     * Name of the query parameter that carries the user's flegId in the QR URL.
     */
    private final String flegIdKey = "flegId";

    private Bitmap qrBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycenter_qr_activity);

        qrImage   = (ImageView)   findViewById(R.id.img_qr);
        nickNameView = (TextView) findViewById(R.id.txt_nick_name);
        accountView  = (TextView) findViewById(R.id.txt_account);
        headImage =(CircleImageView)findViewById(R.id.head_image);
        qrGenerator = new QrCodeGenerator(this, R.drawable.ic_launcher);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A new request queue is created per activity; the loader is used only for the avatar
        // request.
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
        loadQrCode();
    }

    private void loadQrCode(){

        // The cached file is only read here; nothing in this class writes it.
        String fileName = getCacheDir() + "userInfo.png";
        File file = new File(fileName);
        if (file.exists()){
            qrBitmap = BitmapFactory.decodeFile(fileName);
        } else {
            String account = getLoginInfo().getAccount();
            String url;
            // With an account, it is Base64-encoded URL-safe with no wrapping or padding, for
            // example "abc" becomes "YWJj". An empty account leaves the account parameter out, so
            // the URL carries only flegId.
            if (!TextUtils.isEmpty(account)){
                url = getString(R.string.url_qrcode) + "?" + getString(R.string.url_qrcode_param) +"="
                        + new String(Base64.encode(account.getBytes(),Base64.NO_WRAP  + Base64.NO_PADDING + Base64.URL_SAFE)) + "&" + flegIdKey + "=" + getLoginInfo().getUserInfo().getFlegId();
            }else{
                url = getString(R.string.url_qrcode) + "?" + flegIdKey + "=" + getLoginInfo().getUserInfo().getFlegId();
            }
            qrBitmap = qrGenerator.generate(url);
        }
        nickNameView.setText(getLoginInfo().getUserInfo().getNickName());
        accountView.setText(getLoginInfo().getAccount());
        qrImage.setImageBitmap(qrBitmap);

        // The avatar arrives asynchronously, so the QR code and texts are already on screen before
        // it loads.
        imageLoader.get(getLoginInfo().getUserInfo().getAvatar(), new QrCodeImageListener(this));
    }

    @Override
    protected void onDestroy() {
        // recycle() frees the pixel memory at once; the field is then nulled so the recycled
        // bitmap is not used again.
        if (qrBitmap != null){
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
    }
}
