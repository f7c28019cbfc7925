/*
 * Shows clients on an osmdroid map with two statistics panels. Each scroll or zoom starts a
 * debounced refresh. After 200 ms a background thread counts clients in the whole database and
 * inside the visible box. The UI thread then shows the counts and starts a second thread that
 * streams client markers in batches to markerHandler. statRequestNo acts as a generation number:
 * every new refresh increments it, and work tagged with an older number is dropped. Tapping a
 * marker selects that client for onNawigujDoKlienta.
 */
package pl.com.prirozo.alfas8;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class AlfaSActMainMapa extends AlfaSAct {

    protected MapView mapa;
    protected TextView statBaza, statObszar;
    /**
     * Runs on the main looper and is used only to delay and cancel the statStart runnable.
     */
    private Handler statHandler = new Handler(Looper.getMainLooper());
    private Runnable statStart;
    /**
     * Incremented on each refresh; checked when counts arrive, before marker loading starts, and
     * by every marker message.
     */
    private int statRequestNo = 0;
    /**
     * Stays false until the whole-database counts have been shown once, so refreshes keep
     * requesting them until then.
     */
    private boolean statBazaOdczytana = false;
    private ArrayList<Marker> klientMarkery = new ArrayList<>();
    private CKlientGeo wybranyKlientGeo = null;
    /**
     * Only one thread at a time may run the OpenLKlientGeo, GetNextNKlientGeo, CloseLKlientGeo
     * sequence.
     */
    private final Object klientGeoLock = new Object();
    private static final int EVENT_MARKERY_WYCZYSC = 1;
    private static final int EVENT_MARKERY_DODAJ = 2;

    private Handler markerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages from a superseded request, or arriving while the activity finishes, are
            // ignored.
            if (msg.arg1 != statRequestNo || isFinishing()) {
                return;
            }
            if (msg.what == EVENT_MARKERY_WYCZYSC) {
                // Removes only the client markers this screen added, leaving other overlays on the
                // map.
                mapa.getOverlays().removeAll(klientMarkery);
                klientMarkery.clear();
            }
            if (msg.what == EVENT_MARKERY_DODAJ) {
                ArrayList<CKlientGeo> lista = (ArrayList<CKlientGeo>)msg.obj;
                for (CKlientGeo klient : lista) {
                    dodajMarkerKlienta(klient);
                }
            }
            mapa.invalidate();
        }
    };

    @Override
    protected void onCreateSetCV() {
        // The osmdroid configuration is loaded before the layout is inflated, so the MapView is
        // built with it; the user agent identifies tile requests.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        Configuration.getInstance().setUserAgentValue("pl.com.prirozo.alfas8");

        setContentView(R.layout.main_mapa);

        mapa = findViewById(R.id.main_mapa_map);
        statBaza = findViewById(R.id.main_mapa_stat_baza);
        statObszar = findViewById(R.id.main_mapa_stat_obszar);

        mapa.setTileSource(TileSourceFactory.MAPNIK);
        mapa.setMultiTouchControls(true);
        MapController kontroler = (MapController)mapa.getController();
        kontroler.setZoom(6d);
        kontroler.setCenter(new GeoPoint(52.10, 21.0));

        // Both callbacks return false so the map still handles the scroll and zoom itself.
        mapa.addMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {
                odswiezStatystyki(false);
                return false;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                odswiezStatystyki(false);
                return false;
            }
        });

        // Posted so the first refresh runs after layout, when getBoundingBox reflects the view's
        // real size; this first call also forces the database totals.
        mapa.post(new Runnable() {
            @Override
            public void run() {
                odswiezStatystyki(true);
            }
        });

    }

    /**
     * Each call cancels the pending start and schedules a new one 200 ms later. Example: three
     * scroll events 50 ms apart yield a single query 200 ms after the last. The request number
     * rises at once, so any thread still running for an earlier call becomes stale.
     */
    private void odswiezStatystyki(boolean odswiezBaze) {
        if (statStart != null) {
            statHandler.removeCallbacks(statStart);
        }
        final int requestNo = ++statRequestNo;
        final boolean czytajBaze = odswiezBaze || !statBazaOdczytana;
        // The visible box is captured now on the UI thread, not when the delayed thread runs.
        final BoundingBox obszar = mapa.getBoundingBox();
        statStart = new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final intObj liczbaBaza = new intObj();
                        final intObj liczbaBazaGeo = new intObj();
                        final intObj liczbaObszar = new intObj();
                        final intObj liczbaObszarGeo = new intObj();

                        if (czytajBaze) {
                            DBObj.GetKlientGeoLiczby(liczbaBaza, liczbaBazaGeo);
                        }

                        // Bounds are passed in north, east, south, west order; the same order is
                        // used for marker loading.
                        DBObj.GetKlientGeoLiczbyObszar(obszar.getLatNorth(), obszar.getLonEast(), obszar.getLatSouth(), obszar.getLonWest(), liczbaObszar, liczbaObszarGeo);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A newer refresh, or a finishing activity, discards these counts
                                // and skips marker loading.
                                if (requestNo != statRequestNo || isFinishing()) {
                                    return;
                                }

                                if (czytajBaze) {
                                    statBaza.setText("Baza klientów:\nLiczba klientów: " + String.valueOf(liczbaBaza) + "\nLiczba klientów z geolokalizacją: " + String.valueOf(liczbaBazaGeo));
                                    statBazaOdczytana = true;
                                }

                                statObszar.setText("Obszar ekranu:\nLiczba klientów w bazie: " + String.valueOf(liczbaObszar) + "\nLiczba klientów z geolokalizacją: " + String.valueOf(liczbaObszarGeo));

                                // Markers load only after the counts for the same request have
                                // been shown.
                                pobierzKlientowGeo(obszar, requestNo);
                            }
                        });
                    }
                }).start();
            }
        };
        statHandler.postDelayed(statStart, 200);
    }

    private void pobierzKlientowGeo(final BoundingBox obszar, final int requestNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The generation check sits inside the lock, so a thread that waited for an
                // earlier load quits if it was superseded meanwhile.
                synchronized(klientGeoLock) {
                    if (requestNo != statRequestNo) {
                        return;
                    }

                    // If opening fails, nothing is cleared and the old markers stay on the map.
                    if(DBObj.OpenLKlientGeo(obszar.getLatNorth(), obszar.getLonEast(), obszar.getLatSouth(), obszar.getLonWest(), 20) != 0) {
                        return;
                    }

                    // The clear message goes to the same main-looper handler before any add
                    // message, so old markers are removed first.
                    Message clearMsg = markerHandler.obtainMessage(EVENT_MARKERY_WYCZYSC);
                    clearMsg.arg1 = requestNo;
                    markerHandler.sendMessage(clearMsg);

                    // Reads batches until GetNextNKlientGeo returns 0 or less. A fresh list is
                    // made each pass because the previous one is still waiting to be read on the
                    // UI thread.
                    while (true) {
                        ArrayList<CKlientGeo> lista = new ArrayList<>();
                        final int liczba = DBObj.GetNextNKlientGeo(lista);
                        if (liczba <= 0) {
                            break;
                        }

                        Message msg = markerHandler.obtainMessage(EVENT_MARKERY_DODAJ, lista);
                        msg.arg1 = requestNo;
                        markerHandler.sendMessage(msg);
                    }
                    DBObj.CloseLKlientGeo();
                }
            }
        }).start();
    }

    /**
     * Anchors the marker at its bottom centre, titles it with the client code and escapes every
     * snippet field before joining them with <br>. The postcode is placed before the street only
     * when it is non-empty.
     */
    private void dodajMarkerKlienta(CKlientGeo klient) {
        Marker marker = new Marker(mapa);
        final CKlientGeo markerKlient = klient;
        marker.setPosition(new GeoPoint(klient.lat, klient.lon));
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        marker.setTitle(klient.kod);
        String adres = klient.ulica;
        if (klient.kodPocztowy.length() > 0) adres = klient.kodPocztowy + " " + adres;
        marker.setSnippet(TextUtils.htmlEncode(klient.nazwa) + "<br>" + TextUtils.htmlEncode(klient.telefon) + "<br>" + TextUtils.htmlEncode(klient.miasto) + "<br>" + TextUtils.htmlEncode(adres));
        // Tapping stores the client for navigation, opens its info window and pans to it;
        // returning true consumes the tap.
        marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                wybranyKlientGeo = markerKlient;
                marker.showInfoWindow();
                mapView.getController().animateTo(marker.getPosition());
                return true;
            }
        });
        klientMarkery.add(marker);
        mapa.getOverlays().add(marker);
    }

    /**
     * Uses the last tapped client, which stays selected even after its marker is cleared.
     */
    public void onNawigujDoKlienta(View v) {
        if (wybranyKlientGeo == null) {
            new AlfaSMessageBox(this, null, "Informacja", "Wybierz najpierw klienta!", AlfaSMessageBox.dlgTypeOk, 0);
            return;
        }
        if (!Util_GPS.openGoogleMapsNavigation(this, wybranyKlientGeo)) {
            new AlfaSMessageBox(this, null, "Informacja", "Nie można uruchomić mapy.", AlfaSMessageBox.dlgTypeOk, 0);
        }
    }

    /**
     * MapView lifecycle calls are forwarded here, guarded because mapa is set only in
     * onCreateSetCV.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapa != null) {
            mapa.onResume();
        }
    }

    @Override
    public void onPause() {
        // Cancels a scheduled but not yet started refresh; threads already running still deliver
        // their results.
        if (statStart != null) {
            statHandler.removeCallbacks(statStart);
        }
        if (mapa != null) {
            mapa.onPause();
        }
        super.onPause();
    }

}
