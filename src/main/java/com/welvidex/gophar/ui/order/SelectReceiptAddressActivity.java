/*
 * Lists the user's receipt addresses and returns the chosen one. onCreate sets up a custom title
 * bar with an edit option that starts hidden, plus the list adapter, the add button and a retry
 * listener. It reads the current address, resource and type extras and starts
 * ReceiptAddressLoadTask. Tapping a row, or getting RESULT_OK back from AddressEditActivity,
 * delivers the address. With resource 0 it comes back as this activity's result under "address";
 * otherwise it goes out as a broadcast under "result", and the screen then finishes. Back and home
 * set RESULT_OK carrying selectedAddress, which may still be the address passed in, or null.
 */
package com.welvidex.gophar.ui.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.model.PatientProfile;
import com.welvidex.gophar.ui.address.AddressEditActivity;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CommonDialog;
import com.welvidex.widget.LoadView;
import com.welvidex.widget.ProgressDialog.MyProgress;
import com.welvidex.zunyiyun.R;

import java.util.List;
import java.util.concurrent.Executors;

public class SelectReceiptAddressActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{

    Button addButton;
    ReceiptAddressAdapter adapter;
    AsyncTask<Void, Void, List<PatientProfile>> loadTask;
    AsyncTask pendingTask;
    private ListView listView;
    List<PatientProfile> addressList;
    /**
     * Starts as the address passed in, then follows list taps and addresses returned from the
     * editor.
     */
    PatientProfile selectedAddress;
    LinearLayout optionLayout;
    LoadView loadView;
    TextView emptyView;
    /**
     * 0 returns the address through setResult; any other value broadcasts it instead.
     */
    private int resource;
    /**
     * Defaults to 1 and is forwarded unchanged to AddressEditActivity.
     */
    int type;
    MyProgress progress;
    /**
     * When false, a row tap only updates selectedAddress and the screen stays open.
     */
    boolean autoReturn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_select_receipt_address_activity);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.backLL);

        TextView txtOption = (TextView) findViewById(R.id.txtOption);
        optionLayout = (LinearLayout) findViewById(R.id.optionLL);

        // The edit option stays hidden until other code shows it.
        optionLayout.setVisibility(View.GONE);
        llBack.setOnClickListener(new ReceiptAddressBackListener(this));
        txtTitle.setText("地址管理");
        txtOption.setText("编辑");
        optionLayout.setOnClickListener(new ReceiptAddressEditListener(this, txtOption));
        addButton = (Button) findViewById(R.id.btn_add_address);
        listView = (ListView) findViewById(R.id.listView);
        loadView = (LoadView) findViewById(R.id.loadView);
        emptyView = (TextView) findViewById(R.id.empty_data);
        adapter = new ReceiptAddressAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addButton.setOnClickListener(this);
        selectedAddress = (PatientProfile) getIntent().getSerializableExtra("address");
        resource = getIntent().getIntExtra("resource", 0);
        type = getIntent().getIntExtra("type", 1);

        loadView.addOnBtnClickListener(new ReceiptAddressRetryListener(this));
        // On a freshly created activity this field is still null, so a load always starts here.
        if (loadTask == null) {
            loadTask = startLoadTask();
        }
        // One progress dialog is built here and reused for the life of the screen.
        progress = new MyProgress(this, new ReceiptAddressCancelListener(this));
    }

    public void openAddAddress()
    {
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra("button_name", "添加并使用");
        intent.putExtra("type", type);
        // onActivityResult does not compare request codes, so any RESULT_OK that carries an
        // address is handled the same way.
        startActivityForResult(intent, 333);
    }

    final AsyncTask startDeleteTask(long id)
    {
        // Each delete runs on a new cached thread pool rather than the default serial executor.
        return new ReceiptAddressDeleteTask(this, id).executeOnExecutor(
                Executors.newCachedThreadPool(), new Void[0]);
    }

    public void confirmDelete(final long id)
    {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("确认要删除该条数据?");
        builder.setGravity(Gravity.CENTER);
        // The confirm listener carries the row id, so deletion only starts after the user agrees.
        builder.setPositiveButton("确定", new ReceiptAddressDeleteConfirmListener(this, id));
        builder.setNegativeButton("取消", new ReceiptAddressDismissListener(this));
        CommonDialog dialog = builder.create();
        // Cancelable, so the back key closes the dialog without deleting anything.
        dialog.setCancelable(true);
        dialog.show();
    }

    final AsyncTask<Void, Void, List<PatientProfile>> startLoadTask()
    {
        // The load view is made visible and set loading before the task starts, so the list area
        // shows progress at once.
        loadView.setVisibility(View.VISIBLE);
        loadView.startLoad();
        return new ReceiptAddressLoadTask(this).executeOnExecutor(Executors.newCachedThreadPool(),
                new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK leave this screen open and selectedAddress unchanged.
        if (resultCode == RESULT_OK) {
            selectedAddress = (PatientProfile) data.getSerializableExtra("address");

            // A result without an address extra sets selectedAddress to null and keeps the screen
            // open.
            if (selectedAddress != null) {
                if (resource == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("address", selectedAddress);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    sendBroadcast(new Intent("com.welvidex.zunyiyun.result")
                            .putExtra("result", selectedAddress));
                    finish();
                }
            }
        }

    }

    private void onBackClick()
    {
        // Always reports RESULT_OK, even when selectedAddress is null or is just the address that
        // was passed in.
        setResult(RESULT_OK, new Intent().putExtra("address", selectedAddress));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Only the add button is handled; other views routed here do nothing.
        case R.id.btn_add_address:
            openAddAddress();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row object comes straight from the adapter, so it is whatever the loaded list holds
        // at that position.
        selectedAddress = (PatientProfile) parent.getAdapter().getItem(position);
        if (autoReturn) {

            // This return logic matches onActivityResult, so both ways of choosing deliver the
            // address the same way.
            if (resource == 0) {
                Intent intent = new Intent();
                intent.putExtra("address", selectedAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
            else {
                sendBroadcast(new Intent("com.welvidex.zunyiyun.result").putExtra("result",
                        selectedAddress));
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed after the result is set, so default back handling does not run
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
