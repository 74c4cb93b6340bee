// Replacement for Cloud Functions for Firebase's HttpsCallableReference, running the project's
// getTimezoneCallFromApp function here: the time zone at a point (timeshape) and its offsets and
// name at an instant (java.util.TimeZone). The work runs on one background thread, which builds
// the timeshape engine on first use and keeps it; the task's listeners run on the main thread.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import net.iakovlev.timeshape.TimeZoneEngine;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpsCallableReference {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "firebase-functions");
        thread.setDaemon(true);
        return thread;
    });

    // Only touched on the executor's thread.
    private static TimeZoneEngine engine;

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
        if (FirebaseFunctions.offline) {
            source.setException(new IOException("No network"));
            return source.getTask();
        }
        if (!name.equals("getTimezoneCallFromApp")) {
            source.setException(new IllegalArgumentException("Unknown function: " + name));
            return source.getTask();
        }
        EXECUTOR.execute(() -> {
            try {
                source.setResult(new HttpsCallableResult(getTimezoneCallFromApp((Map<?, ?>) data)));
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static HashMap<String, Object> getTimezoneCallFromApp(Map<?, ?> data) {
        double lat = Double.parseDouble(data.get("lat").toString());
        double lon = Double.parseDouble(data.get("lon").toString());
        long millis = Long.parseLong(data.get("timestamp").toString()) * 1000;
        if (engine == null) {
            engine = TimeZoneEngine.initialize();
        }
        String zoneId = engine.query(lat, lon).get().getId();
        TimeZone zone = TimeZone.getTimeZone(zoneId);
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(millis);

        HashMap<String, Object> result = new HashMap<>();
        result.put("timeZoneId", zoneId);
        result.put("timeZoneName", zone.getDisplayName(zone.inDaylightTime(calendar.getTime()), TimeZone.LONG, Locale.ENGLISH));
        result.put("rawOffset", calendar.get(Calendar.ZONE_OFFSET) / 1000);
        result.put("dstOffset", calendar.get(Calendar.DST_OFFSET) / 1000);
        result.put("status", "OK");
        return result;
    }
}
