/*
 * Turns announcement markup into styled text with Html.fromHtml. Each img source is looked up as a
 * drawable resource name in the app's own package, and null is returned when no resource has that
 * name.
 */
package com.belnorex.peiyu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * 把公告的标记解析成带样式的文字：链接可点击，<img src="name"> 显示同名表情图片
 */
public class FaceParser {

    public static CharSequence parse(String text, final Context context) {
        return Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // getIdentifier returns 0 when no drawable has this name; for example, src="smile"
                // is looked up as R.drawable.smile.
                int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                if (id == 0) {
                    return null;
                }
                Drawable face = context.getResources().getDrawable(id);
                // A new Drawable has empty bounds and would draw nothing, so bounds are set here
                // to the image's natural pixel size.
                face.setBounds(0, 0, face.getIntrinsicWidth(), face.getIntrinsicHeight());
                return face;
            }
        }, null);
    }
}
