/*
 * Empty AppCompatActivity subclass marked deprecated, adding no behaviour.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import android.support.v7.app.AppCompatActivity;

@Deprecated
public class harmonium_ActionBarActivity extends AppCompatActivity {
}
