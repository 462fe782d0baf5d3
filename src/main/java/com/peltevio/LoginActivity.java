/*
 * Login screen: it checks that phone and password are non-empty, then posts them without a token.
 * On success it copies the returned user fields into the static fields of BaseApplication, which
 * other screens read, and then finishes.
 */
package com.peltevio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltevio.base.BaseActivity;
import com.peltevio.base.BaseApplication;
import com.peltevio.utils.CustomToast;
import com.peltevio.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    private EditText et_phone, et_password;
    private TextView tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BaseApplication.instance.addActivity(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("登录");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks use trimmed text, so input made only of spaces counts as empty, and
                // the phone check is reported first.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    CustomToast.showToast("请输入手机号");
                } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    CustomToast.showToast("请输入密码");
                } else {
                    Login();
                }
            }
        });
    }

    /**
     * Sends the platform fields from BaseApplication together with the trimmed phone and password.
     */
    private void Login() {
        Map<String, String> map = new HashMap<>();
        map.put("nodeType", BaseApplication.nodeType);
        map.put("resourcePlatform", BaseApplication.resourcePlatform);
        map.put("phone", et_phone.getText().toString().trim());
        map.put("password", et_password.getText().toString().trim());
        Xutils.getInstance().postNoToken("http://app.logistics.example/User/Login", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(int IsSucess, String message, String data, int total) {
                // The server message is shown on both success and failure; on failure the screen
                // stays open so the user can retry.
                CustomToast.showToast(message);
                if (IsSucess == 1) {
                    // The fastjson getIntValue returns 0 for a missing key, so absent numeric
                    // fields become 0 rather than failing.
                    JSONObject user = JSON.parseObject(data);
                    // MainActivity reads islogin on each click to decide whether to send the user
                    // here or to the requested screen.
                    BaseApplication.islogin = true;
                    BaseApplication.UserId = user.getIntValue("UserId");
                    BaseApplication.CooperationType = user.getIntValue("CooperationType");
                    BaseApplication.SignPlatformType = user.getIntValue("SignPlatformType");
                    BaseApplication.PhoneNumber = user.getString("PhoneNumber");
                    BaseApplication.UserRole = user.getString("UserRole");
                    BaseApplication.nvc_contact = user.getString("nvc_contact");
                    BaseApplication.nvc_contact_phone = user.getString("nvc_contact_phone");
                    BaseApplication.token = user.getString("token");
                    // Finishing returns to whichever screen opened the login, now with the session
                    // fields filled.
                    finish();
                }
            }
        });
    }
}
