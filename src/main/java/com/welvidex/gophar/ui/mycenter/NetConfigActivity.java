/*
 * Lets the user edit the service address and port, prefilled from the current network config, and
 * offers three buttons that fill in preset host/port pairs. validateInput reads the trimmed field
 * text into serviceAddress and servicePort and reports the first empty field. saveConfig writes
 * those two fields into the config, saves it locally, restarts the app and closes the screen.
 * saveConfig depends on validateInput having run first, because it reads the fields that
 * validateInput fills.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.util.ServerConfig;
import com.welvidex.zunyiyun.R;

/**
 * 网络配置
 */
public class NetConfigActivity extends BaseActivity implements View.OnClickListener{
    private TitleView titleBar;
    private Button addr1Button;
    private Button addr2Button;
    private Button addr3Button;

    private EditText addressEdit;
    private EditText portEdit;

    /**
     * Filled only by validateInput; they stay null until it runs.
     */
    private String serviceAddress = null;
    private String servicePort = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and all views are set up only when isInitialized() is true; otherwise every
        // view field stays null.
        if(isInitialized()){
            setContentView(R.layout.mycenter_netconfig_activity);
            titleBar = (TitleView) findViewById(R.id.title_bar);
            titleBar.setTitleWithImages("配置信息", R.drawable.commit, new NetConfigBackListener(this), new NetConfigSaveListener(this));
            addr1Button = (Button)findViewById(R.id.addr1);
            addr2Button = (Button)findViewById(R.id.addr2);
            addr3Button = (Button)findViewById(R.id.addr3);
            addressEdit = (EditText)findViewById(R.id.editServiceAddr);
            portEdit    = (EditText)findViewById(R.id.editServicePort);
            addr1Button.setOnClickListener(this);
            addr2Button.setOnClickListener(this);
            addr3Button.setOnClickListener(this);
            addressEdit.setText(getNetConfig().getServiceAddress());
            portEdit.setText(getNetConfig().getServicePort().toString());
        }
    }

    private String readText(int id){
        EditText editText = (EditText) findViewById(id);
        String text = editText.getText().toString().trim();
        return text;
    }

    /**
     * serviceAddress must be non-null, so call validateInput first. The config is changed, then
     * saved, then the app restarted, and the order matters so that the restart picks up the saved
     * values.
     */
    final void saveConfig(){
        getNetConfig().setServiceAddress(serviceAddress.trim());
        getNetConfig().setServicePort(parsePort(servicePort));
        //保存到本地
        getNetConfig().saveConfig();
        //让新的配置生效
        getMyApplication().restartApp();
        finish();
    }

    /**
     * Returns the parsed number, for example "8081" gives 8081. Any text that Integer.parseInt
     * rejects, such as "80a", an empty string or a value beyond int range, gives 0.
     */
    int parsePort(String p){
        int port = 0;
        try{
            port = Integer.parseInt(p);
        }
        catch (Exception e){

        }
        return port;
    }

    /**
     * Only emptiness is checked, so a non-numeric port passes and later saves as 0. If both fields
     * are empty, only the address error is shown, because the address is checked first.
     */
    final boolean validateInput(){
        boolean ok;
        serviceAddress = readText(R.id.editServiceAddr);
        servicePort = readText(R.id.editServicePort);

        if (TextUtils.isEmpty(serviceAddress)) {
            ok = false;
            showError(R.id.editServiceAddr, "请输入正确的数据服务地址！");
        } else if (TextUtils.isEmpty(servicePort)) {
            ok = false;
            showError(R.id.editServicePort, "请输入正确的数据服务端口！");
        }else{
            ok = true;
        }

        return ok;
    }

    private void showError(final int resId, final String msg) {
        EditText et = (EditText) findViewById(resId);
        // The message is wrapped in a white font tag and shown as the field's error; requesting
        // focus moves the user to the faulty field.
        et.setError(Html.fromHtml("<font color='white'>" + msg + "</font>"));
        et.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // The presets only fill the two fields; nothing is stored until the save path calls
        // saveConfig.
        if(v.getId() == R.id.addr1 ){
            addressEdit.setText("host-a.example");
            portEdit.setText(String.valueOf(ServerConfig.BACKUP_PORT));
        }else if(v.getId() == R.id.addr3 ){
            addressEdit.setText("host-c.example");
            portEdit.setText(String.valueOf(ServerConfig.DEFAULT_PORT));
        }else if(v.getId() == R.id.addr2 ){
            addressEdit.setText("host-b.example");
            portEdit.setText("8081");
        }
    }
}
