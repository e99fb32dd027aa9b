/*
 * Static helpers shared across screens. They hold intent extra keys and give access to the
 * "settings" preferences, a network check and dp-to-pixel conversion. They also build image URLs,
 * overlay views and bitmaps, the basket badge and total, and convert lists or flags to and from
 * strings. Several helpers parse colours from Shop with Color.parseColor, so those strings must be
 * valid colour values. BadgeDrawable draws the badge that setBadgeCount installs into the basket
 * icon.
 */
package com.mivibex.lovelyapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.mivibex.lovelyapp.DataBase.Basket;
import com.mivibex.lovelyapp.DataBase.Brand;
import com.mivibex.lovelyapp.DataBase.Category;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Parent;
import com.mivibex.lovelyapp.DataBase.SubCategory;
import com.mivibex.lovelyapp.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state apart from iconBasket; every other member is a constant or a stateless helper.
 */
public class Utils {

    /**
     * Paired with EXTRA_ID_CATEGORY_OR_SUBCATEGORY: the brands list puts EXTRA_BRANDS here and a
     * brand id there, so the one id key also carries brand ids.
     */
    public static final String EXTRA_WHATE_QEST = "whatQuest";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_SUBCATEGORY = "subcategory";
    public static final String EXTRA_BRANDS = "brands";
    public static final String EXTRA_ID_CATEGORY_OR_SUBCATEGORY = "idCategoryOrSubcategory";
    public static final String EXTRA_ID_ITEM = "idItem";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_BRAND_MAIN = "brandMain";
    public static final String EXTRA_IS_FROM_SEARCH_ACTIVITY = "isFromSearchActivity";
    public static final String EXTRA_SEARCH_NAME = "searchName";
    public static final String EXTRA_SEARCH_NEW = "searchNew";
    public static final String EXTRA_SEARCH_STOCK = "searchStock";
    public static final String EXTRA_SEARCH_MIN_COST = "searchMinCost";
    public static final String EXTRA_SEARCH_MAX_COST = "searchMaxCost";
    public static final String TRANSITION_IMAGE = "transitionImage";
    /**
     * Settings key of the device id sent with orders.
     */
    public static final String deviceId = "deviceId";
    /**
     * Items asked for in one page.
     */
    public static final int countForList = 10;
    /**
     * The toolbar's basket icon of the screen shown last; the basket table refreshes its badge.
     */
    public static LayerDrawable iconBasket;

    public static SharedPreferences getSettings(Context context) {
        // Every caller gets the same private preferences file named "settings", so all stored
        // keys, deviceId included, share one namespace.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline rather than throwing.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int convertDpToPixels(float dp, Context context) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which becomes 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The URL of an image on the server, e.g. ("items", "thumb_a.jpg") gives
     * server + "images/items/thumb_a.jpg".
     */
    public static String getImagePath(String folder, String fileName) {
        return Requests.server + "images/" + folder + "/" + fileName;
    }

    /**
     * A rounded frame laid over an image; with border it is drawn in the shop's main colour.
     */
    public static View getShape(boolean border, Context context) {
        GradientDrawable shape = new GradientDrawable();
        // Transparent fill, so only the rounded outline shows over the image beneath; without
        // border the view draws nothing visible.
        shape.setColor(Color.TRANSPARENT);
        shape.setCornerRadius(convertDpToPixels(5, context));
        if (border) {
            shape.setStroke(convertDpToPixels(1, context), Color.parseColor(Shop.mainColor));
        }
        return overlay(context, shape);
    }

    /**
     * A view laid over a row that shows the touch ripple of the row it is added to.
     */
    public static View getRippleView(Context context) {
        ColorStateList rippleColor = ColorStateList.valueOf(Color.parseColor(Shop.thirdColor));
        View view = overlay(context, new RippleDrawable(rippleColor, null, new GradientDrawable()));
        // Duplicating the parent's state lets the row's pressed state start the ripple even though
        // this overlay takes no clicks itself.
        view.setDuplicateParentStateEnabled(true);
        return view;
    }

    private static View overlay(Context context, Drawable background) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackground(background);
        // Not clickable or focusable, so touches and focus fall through to the row or image under
        // it.
        view.setClickable(false);
        view.setFocusable(false);
        return view;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // ARGB_8888 keeps an alpha channel, which the cut-off corners need in order to be
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // pixels is the corner radius on both axes, so 0 gives square corners.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // SRC_IN keeps the source bitmap only where the rounded rectangle was already drawn, so
        // the order matters: shape first, image second.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Shows count in the badge layer of the basket icon (ic_menu_cart); "0" hides it.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        // A new badge replaces the layer on each call, so the latest count wins.
        BadgeDrawable badge = new BadgeDrawable(context);
        badge.count = count;
        // mutate() gives this icon its own drawable state, so changing its layer does not alter
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        // Forces a redraw so the new count shows at once.
        icon.invalidateSelf();
    }

    /**
     * The basket's sum: each row's count times its item's price.
     */
    public static float getGlobalPrise(Context context) {
        DataBase db = new DataBase(context);
        float sum = 0;
        // Each row's item is looked up again by id. For example, 2 of item 101 at 850 and 1 of
        // item 104 at 990 give 1700 + 990 = 2690; an empty basket sums to 0.
        for (Basket basket : db.getAllBasket()) {
            sum += basket.getCount() * db.getItem(basket.getId()).getPrice();
        }
        return sum;
    }

    public static ColorStateList getSwitchButtonBackColor(Context context) {
        // The checked state comes first because a ColorStateList returns the colour of the first
        // matching set; the empty set matches every state and acts as the default.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.parseColor(Shop.mainColor), context.getResources().getColor(R.color.botomButtonsOff)});
    }

    public static ColorStateList getSwitchButtonCircleColor(Context context) {
        // Same order as above: when checked the circle uses the background colour, and in any
        // other state it uses thirdColor.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.parseColor(Shop.backgroundColor), Color.parseColor(Shop.thirdColor)});
    }

    /**
     * Flags are stored as "1" and "0".
     */
    public static String convertBooleanToString(boolean value) {
        return value ? "1" : "0";
    }

    public static boolean convertStringToBoolean(String value) {
        // Anything other than "1", including null or "true", reads as false.
        return "1".equals(value);
    }

    public static String convertArrayIntegerToString(ArrayList<Integer> list) {
        // For example, [1, 2, 3] becomes "[1,2,3]", the form that convertStringToArrayInteger
        // reads back.
        return new JSONArray(list).toString();
    }

    /**
     * Null when the text is not a list of numbers.
     */
    public static ArrayList<Integer> convertStringToArrayInteger(String text) {
        try {
            JSONArray array = new JSONArray(text);
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getInt throws on a non-number, which lands in the catch, so the caller gets null
                // rather than a partial list.
                list.add(array.getInt(i));
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static String convertArrayStringToString(ArrayList<String> list) {
        return new JSONArray(list).toString();
    }

    public static ArrayList<String> convertStringToArrayString(String text) {
        // Created before parsing, so on bad text the caller gets an empty list, or the elements
        // read before the failure, but never null.
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Search parameters: "&categoryId=1,2", or "" for an empty list.
     */
    public static String convertArrayCategoryToStringForParse(ArrayList<Category> list) {
        return idsParameter("categoryId", list);
    }

    public static String convertArraySubCategoryToStringForParse(ArrayList<SubCategory> list) {
        return idsParameter("subcategoryId", list);
    }

    public static String convertArrayBrandToStringForParse(ArrayList<Brand> list) {
        return idsParameter("brandId", list);
    }

    private static String idsParameter(String name, List<? extends Parent> list) {
        if (list.isEmpty()) return "";
        StringBuilder ids = new StringBuilder();
        for (Parent parent : list) {
            // A comma goes before every id except the first: ids 1 and 2 give "1,2", and the
            // result is "&categoryId=1,2".
            ids.append(ids.length() == 0 ? "" : ",").append(parent.getId());
        }
        return "&" + name + "=" + ids;
    }

    /**
     * The count drawn in a red circle at the top right of the basket icon.
     */
    static class BadgeDrawable extends Drawable {
        /**
         * Set by setBadgeCount right after construction; an empty string or "0" draws nothing, so
         * the badge disappears.
         */
        String count = "";
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float textSize;

        BadgeDrawable(Context context) {
            // The text size is fixed at 10 dp, converted to pixels for this context's density.
            textSize = convertDpToPixels(10, context);
        }

        @Override
        public void draw(Canvas canvas) {
            if (count.isEmpty() || count.equals("0")) return;
            Rect bounds = getBounds();
            // The radius is a quarter of the shorter side, and the centre sits one radius in from
            // the top right corner: a 48 by 48 icon at (0,0) gets radius 12, centred at (36,12).
            float radius = Math.min(bounds.width(), bounds.height()) / 4f;
            float x = bounds.right - radius;
            float y = bounds.top + radius;
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is moved down a third of the text size so the digits sit roughly
            // centred on the circle.
            canvas.drawText(count, x, y + textSize / 3, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Translucent because only the circle and text are painted, and the rest of the bounds
            // stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
