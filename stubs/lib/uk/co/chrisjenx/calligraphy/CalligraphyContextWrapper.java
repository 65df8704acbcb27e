// Stand-in for Calligraphy's CalligraphyContextWrapper (uk.co.chrisjenx.calligraphy): the wrapped
// context's LayoutInflater creates the TextViews itself and sets on each the font from assets its
// font attribute names, or else the configured default. Fonts are loaded once; a missing one is
// logged and left unset.
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalligraphyContextWrapper extends ContextWrapper implements LayoutInflater.Factory2 {
    private static final Map<String, Typeface> FONTS = new HashMap<>();
    private LayoutInflater inflater;

    private CalligraphyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new CalligraphyContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            inflater.setFactory2(this);
        }
        return inflater;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Tags without a package are framework widgets; those that are not TextViews are left to
        // the inflater.
        String prefix = name.indexOf('.') < 0 ? "android.widget." : null;
        TextView view;
        try {
            Class<?> type = Class.forName(prefix == null ? name : prefix + name, false, context.getClassLoader());
            if (!TextView.class.isAssignableFrom(type)) {
                return null;
            }
            view = (TextView) inflater.createView(context, name, prefix, attrs);
        } catch (ClassNotFoundException e) {
            return null;
        }
        CalligraphyConfig config = CalligraphyConfig.get();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {config.attrId});
        String path = a.getString(0);
        a.recycle();
        Typeface font = font(path != null ? path : config.fontPath);
        if (font != null) {
            view.setTypeface(font, view.getTypeface() == null ? Typeface.NORMAL : view.getTypeface().getStyle());
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private Typeface font(String path) {
        if (path != null && !FONTS.containsKey(path)) {
            Typeface font = null;
            try {
                font = Typeface.createFromAsset(getAssets(), path);
            } catch (RuntimeException e) {
                Log.w("Calligraphy", "Font not loaded: " + path, e);
            }
            FONTS.put(path, font);
        }
        return path == null ? null : FONTS.get(path);
    }
}
