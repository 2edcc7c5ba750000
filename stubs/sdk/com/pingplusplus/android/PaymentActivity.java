/*
 * Stand-in for the Ping++ payment screen: no payment is ever made here. A charge it can't read
 * answers pay_result "fail", any other "cancel", as when the user leaves without paying.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            // The charge is only parsed here; Ping++ would hand it to the charge's payment
            // channel.
            new JSONObject(getIntent().getStringExtra("charge"));
            result.putExtra("pay_result", "cancel");
            result.putExtra("error_msg", "User cancelled the operation");
        } catch (JSONException | NullPointerException e) {
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "invalid charge");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
