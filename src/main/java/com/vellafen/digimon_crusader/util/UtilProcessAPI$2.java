package com.vellafen.digimon_crusader.util;

import android.util.Log;

import com.vellafen.digimon_crusader.baseRunnable;

class UtilProcessAPI$2 extends baseRunnable {
    private final String url;
    private final String paramsStr;

    UtilProcessAPI$2(String name, String url, String paramsStr){
        super(name);
        this.url = url;
        this.paramsStr = paramsStr;
    }

    @Override
    public void run() {
        Log.d("iLog", "POST開始 msgID=" + UtilProcessAPI.m_msg_id + " apiID=" + UtilProcessAPI.m_api_id);
        UtilProcessAPI.task = new UtilHttpPost(UtilProcessAPI.m_activity, url, new UtilProcessAPI$2$1(this),
                UtilProcessAPI.bb, UtilProcessAPI.is_encryption);
        UtilProcessAPI.task.addPostParam("params", paramsStr);
        UtilProcessAPI.task.execute();
    }

}
