/*
 * Detail screen for one message: it reads the MsgInfo put into the intent extras under its class's
 * simple name and shows its title, time and content, or closes at once if none was passed.
 */
package com.cy.parking.act;

import android.text.Html;

import com.cy.parking.BaseAct;
import com.cy.parking.R;
import com.cy.parking.data.MsgInfo;
import com.cy.parking.databinding.ActMsginfoBinding;
import com.cy.parking.util.StrUtil;

public class MsgInfoAct extends BaseAct<ActMsginfoBinding> {

    MsgInfo msgInfo;
    @Override
    protected void init() {
        msgInfo = (MsgInfo) getIntent().getExtras().get(MsgInfo.class.getSimpleName());
        if(msgInfo == null){
            finish();
        }else{
            binding.vTitle.setText(msgInfo.title);
            binding.vTime.setText(msgInfo.createdTime);
            if(!StrUtil.isEmpty(msgInfo.content)){
                // Html.fromHtml(...).toString() drops the markup so the view shows plain text;
                // empty content leaves the view untouched.
                binding.vContent.setText(Html.fromHtml(msgInfo.content).toString());
            }
        }
    }

    @Override
    protected void initView() {
        binding.vTopbar.setLeftBackBlack();
        binding.vTopbar.setTitle("详情");
        binding.vTopbar.setTitleColorBlack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_msginfo;
    }
}
