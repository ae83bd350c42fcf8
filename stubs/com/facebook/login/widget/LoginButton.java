// Stand-in for the sign-in SDK's login button: a platform Button whose click signs in through the
// login manager with the read permissions set on it.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.e_2;
import com.facebook.h;
import com.facebook.login.f;
import com.facebook.login.g;

import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = List.of();
    private e_2 callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> f.a().logIn(callbackManager, readPermissions));
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = List.of(permissions);
    }

    /** Registers the callback that this button's sign-ins report to. */
    public void a(e_2 callbackManager, h<g> callback) {
        this.callbackManager = callbackManager;
        f.a().a(callbackManager, callback);
    }
}
