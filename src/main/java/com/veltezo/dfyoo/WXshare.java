/*
 * Constructing an instance immediately starts WXEntryActivity from the given context with the
 * extra "tag" set to "share"; the object keeps only that context.
 */
package com.veltezo.dfyoo;

import android.content.Context;
import android.content.Intent;

import com.veltezo.dfyoo.wxapi.WXEntryActivity;

public class WXshare {
    private Context mcontext;
    public WXshare(Context context){
        mcontext=context;
        Intent intent = new Intent(mcontext, WXEntryActivity.class);
        intent.putExtra("tag","share");
        context.startActivity(intent);

    }
}
