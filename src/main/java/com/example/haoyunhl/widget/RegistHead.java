/*
 * Shows a three-step registration header and colours the current step blue. The step number comes
 * from the `postion` attribute, which must name a string resource whose text is an integer.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;

public class RegistHead extends LinearLayout{

    private TextView stepOne;
    private TextView stepTwo;
    private TextView stepThree;

    private int postion;

    public RegistHead(Context context)
    {
        super(context);
    }

    public RegistHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_regist_head, this, true);
        stepOne = (TextView)findViewById(R.id.stepone);
        stepTwo = (TextView)findViewById(R.id.steptwo);
        stepThree = (TextView)findViewById(R.id.stepthree);

        // Read with no namespace. If the attribute is absent, 0 is passed to `getText` on the next
        // line.
        int resourceID = attrs.getAttributeResourceValue(null, "postion", 0);//当前步骤的字符串资源ID
        // `Integer.valueOf` throws `NumberFormatException` unless the resource text is an integer.
        // A resource holding "2" highlights `stepTwo`.
        postion = Integer.valueOf(context.getResources().getText(resourceID).toString());
        chooseText();
    }


    private void chooseText()
    {
        // Values other than 1, 2 or 3 match no case, so every step keeps its layout colour.
        switch (postion)
        {
            case 1:
                stepOne.setTextColor(getResources().getColor(R.color.colorblue));break;
            case 2:
                stepTwo.setTextColor(getResources().getColor(R.color.colorblue));break;
            case 3:
                stepThree.setTextColor(getResources().getColor(R.color.colorblue));break;
        }
    }



}
