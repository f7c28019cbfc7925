/*
 * Opens driving directions to a client's location in the Maps app, and falls back to any app that
 * can open a web link. The object overload passes the client's coordinates and address parts to
 * the primitive overload. That overload picks a destination string, wraps it in a directions URL
 * and tries two startActivity calls in turn. buildAddress supplies a text destination when no
 * coordinates are set.
 */
package pl.com.prirozo.alfas8;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class Util_GPS {
    /**
     * A null client returns false without using the context.
     */
    public static boolean openGoogleMapsNavigation(Context context, CKlientGeo kGeo) {
        if (null == kGeo)
            return false;
        return openGoogleMapsNavigation(context, kGeo.lat, kGeo.lon, kGeo.ulica, kGeo.kodPocztowy, kGeo.miasto);
    }

    // Bez współrzędnych cel nawigacji budowany jest z adresu
    public static boolean openGoogleMapsNavigation(Context context, double lat, double lon, String ulica, String kodPocztowy, String miasto) {
        String destination = "";
        // A point at exactly 0,0 counts as no coordinates, so the client is routed by address
        // instead.
        if (lat == 0.0 && lon == 0.0) {
            destination = buildAddress(ulica, kodPocztowy, miasto);
        } else {
            destination = Double.toString(lat) + "," + Double.toString(lon);
        }

        // Empty only when there are no coordinates and every address part is null or empty; no
        // intent is started then.
        if (destination.length() == 0)
            return false;

        final String uri = "https://www.google.com/maps/dir/?api=1&destination="
                + Uri.encode(destination)
                + "&travelmode=driving";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the Maps package makes startActivity throw ActivityNotFoundException when that
        // app is absent, which leads to the browser fallback below.
        intent.setPackage("com.google.android.apps.maps");

        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Brak aplikacji Mapy - otwieramy link w przeglądarce
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (!(context instanceof Activity)) {
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(browserIntent);
                return true;
            } catch (ActivityNotFoundException ignored) {
                // Returns false only when neither Maps nor any other handler can open the URL.
                return false;
            }
        }
    }

    /**
     * Joins the non-empty parts as "street, code city", and a missing part drops its separator;
     * for example null street, code "00-950" and city "Warszawa" give "00-950 Warszawa".
     */
    private static String buildAddress(String ulica, String kodPocztowy, String miasto) {
        StringBuilder address = new StringBuilder();
        if (ulica != null && ulica.length() > 0) {
            address.append(ulica);
        }
        if (kodPocztowy != null && kodPocztowy.length() > 0) {
            if (address.length() > 0)
                address.append(", ");
            address.append(kodPocztowy);
        }
        if (miasto != null && miasto.length() > 0) {
            if (address.length() > 0)
                address.append(" ");
            address.append(miasto);
        }
        return address.toString();
    }

}
