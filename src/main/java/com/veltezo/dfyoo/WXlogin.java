/*
 * Constructing an instance immediately starts WXEntryActivity from the given context with the
 * extra "tag" set to "login"; the object keeps only that context.
 */
package com.veltezo.dfyoo;

import android.content.Context;
import android.content.Intent;

import com.veltezo.dfyoo.wxapi.WXEntryActivity;

public class WXlogin {
    private Context mcontext;
    public WXlogin(Context context){
        mcontext=context;
        Intent intent = new Intent(mcontext, WXEntryActivity.class);
        intent.putExtra("tag","login");
        context.startActivity(intent);

    }
}
