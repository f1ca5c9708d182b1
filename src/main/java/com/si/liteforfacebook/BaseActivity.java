/*
 * Base activity that stores the MyApp singleton in a public field when constructed.
 */
package com.si.liteforfacebook;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public MyApp myApp;

    public BaseActivity(){
        myApp = MyApp.getInstance();
    }

}
