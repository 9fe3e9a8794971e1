/*
 * Attaches a watcher to an EditText that shows a delete icon and colours the underline bar while
 * the text is valid. Type 2 accepts only an email address. Type 0 accepts an email or an 11-digit
 * number. Any other type accepts only an 11-digit number.
 */
package com.yt.ythyflylibrary.base.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TextInputUtils {
    public static void TextInput(EditText editText,int type, ImageView phone_delete,LinearLayout phone_bottom) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again instead of using s; both hold the same text after the
                // change.
                String inputstring = editText.getText().toString();
                int flag=0;
                if(type==0){
                    if (!TextUtils.isEmpty(inputstring) && VerificationUtils.isEmail(inputstring)) {
                        flag=1;
                    }
                }
                if(type==2){
                    if (!TextUtils.isEmpty(inputstring) && VerificationUtils.isEmail(inputstring)) {
                        flag=1;
                    }
                }
                // For any type other than 2, numeric text of exactly 11 digits is valid, e.g.
                // "13800000000". If the email check already set flag, this block cannot clear it.
                if(type!=2){
                    if (VerificationUtils.isNumeric(inputstring) ) {
                        if(inputstring.length()==11){
                            flag=1;
                        }
                    }
                }
                if(flag==0){
                    // INVISIBLE hides the icon but keeps its space, so the layout does not shift
                    // while typing.
                    phone_delete.setVisibility(View.INVISIBLE);
                    phone_bottom.setBackgroundColor(Color.parseColor("#1A333333"));
                }
                else if(flag==1){
                    phone_delete.setVisibility(View.VISIBLE);
                    phone_bottom.setBackgroundColor(Color.parseColor("#1677FB"));
                }
            }
        });
    }
}
