/*
 * Runs both WeChat flows end to end under Robolectric with no WeChat app present. setUp makes a
 * com.tencent.mm package appear installed. runEntryActivity replays the intent that a module call
 * started and reads back the intent WXEntryActivity then sent. answerFromWeChat packs a response
 * as WeChat would and delivers it to a new WXEntryActivity. Sent requests are checked by
 * rebuilding them from the extras.
 */
package com.veltezo.dfyoo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.veltezo.dfyoo.ReactBridgeTest;
import com.veltezo.dfyoo.VeltezoNativeModule;
import com.veltezo.mipush.VeltezoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test plays the WeChat app, which is not here. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VeltezoNativeModule module;

    @Before
    public void setUp() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Built fresh for each test, which also makes it the module that getInstance(context)
        // returns.
        module = ReactBridgeTest.moduleOfMainActivity();
    }

    /** Runs the next started WXEntryActivity; returns what it sent WeChat. */
    private Bundle runEntryActivity() {
        // The next started intent is the one the module call caused; creating the activity with it
        // runs onCreate, which sends the request.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // sendReq shows up as another started activity, whose extras hold the serialized request.
        return shadowOf(app).getNextStartedActivity().getExtras();
    }

    private void answerFromWeChat(BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // handleIntent returns false for a bundle without this token, and the answer would then
        // fall through to the tag path.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // send starts an activity; the next line takes that intent and creates WXEntryActivity,
        // whose handleIntent routes it to onResp.
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
    }

    @Test
    public void loginStoresWeChatsCodeForJsAndKeepsItWhenRefused() {
        module.wxLogin();
        assertEquals("snsapi_userinfo", new SendAuth.Req(runEntryActivity()).scope);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "code-1";
        // errCode defaults to ERR_OK (0), so this first answer counts as a successful login.
        answerFromWeChat(answer);
        Object[] code = new Object[1];
        // getWXCode invokes the callback before returning, so code[0] is set by the assert.
        module.getWXCode(args -> code[0] = args[0]);
        assertEquals("code-1", code[0]);
        answer.code = "code-2";
        // A refused answer that carries a new code; onResp must not store it.
        answer.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answerFromWeChat(answer);
        // Read straight from the static field, which is the value getWXCode would hand JS.
        assertEquals("code-1", VeltezoApplication.WX_CODE);
    }

    @Test
    public void shareSendsThePageToTheSceneThatTheTypePicks() {
        // "timeline" must choose WXSceneTimeline.
        module.wxShare("Title", "Desc", "https://example.com/page", "timeline");
        SendMessageToWX.Req req = new SendMessageToWX.Req(runEntryActivity());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("Title", req.message.title);
        assertEquals("https://example.com/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // Any other type, here "session", must fall back to WXSceneSession.
        module.wxShare("Title", "Desc", "https://example.com/page", "session");
        assertEquals(SendMessageToWX.Req.WXSceneSession, new SendMessageToWX.Req(runEntryActivity()).scene);
    }
}
