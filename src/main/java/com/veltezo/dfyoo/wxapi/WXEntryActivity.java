/*
 * Acts as the WeChat entry point in both directions. The app starts it with a "tag" extra, and it
 * sends a login or share request; WeChat starts it again to deliver the answer to onResp. In every
 * path it finishes at once, so it never stays on screen. A share is built from
 * VeltezoApplication's static fields, and a successful login's code is left in
 * VeltezoApplication.WX_CODE for JS to fetch.
 */
package com.veltezo.dfyoo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltezo.mipush.VeltezoApplication;

/**
 * Sends the app's login and share requests to WeChat ("tag" extra), and takes WeChat's answers.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the application to have loaded mConfig already; the same id both creates and
        // registers the API.
        String appId = VeltezoApplication.mConfig.wx_app_id;
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        // When handleIntent takes the intent as a WeChat message, it calls onReq or onResp, and
        // those finish the activity; only otherwise is the tag read.
        if (!api.handleIntent(getIntent(), this)) {
            // A missing or unknown tag sends nothing and just closes the activity.
            String tag = getIntent().getStringExtra("tag");
            if ("login".equals(tag)) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The fixed state travels with the request and comes back in the response.
                req.state = "dfyoo_login";
                api.sendReq(req);
            } else if ("share".equals(tag)) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = VeltezoApplication.mwebpageUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = VeltezoApplication.mtitle;
                msg.description = VeltezoApplication.mdesc;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Appending the current millisecond count keeps the tags of successive shares
                // distinct.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Only the exact string "timeline" picks the timeline scene; any other type, null
                // included, sends to a chat session.
                req.scene = "timeline".equals(VeltezoApplication.mtype)
                        ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
            // The answer does not come back to this instance: WeChat starts the activity again
            // with it.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that WeChat starts are not served, only closed.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth answer changes WX_CODE; share answers and refused or failed
        // logins leave the stored code as it was.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            VeltezoApplication.WX_CODE = ((SendAuth.Resp) resp).code;
        }
        finish();
    }
}
