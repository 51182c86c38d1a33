// Stand-in for the pay SDK, a billing service that is not here: it takes no payment.
package com.veltezo.paysdk;

import android.content.Context;

public class TNPaySdk {
    private static final TNPaySdk instance = new TNPaySdk();

    public static TNPaySdk getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
