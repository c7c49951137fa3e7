package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: APIAdress.RefuelClass, the legacy refuel reservations with a subsidy per ton: the stations that
 * have subsidy bands in oil-data.json (shared with OIL), their oils, and the reservations submitted.
 */
public class RefuelClass {
    /** id → reservation (uid, station, ship, amount, date and the subsidy the server computed). */
    public static final Map<String, JSONObject> reservations = new LinkedHashMap<>();

    static JSONObject subsidy(String stationId) throws Exception {
        return OIL.data.getJSONObject("subsidy").optJSONObject(stationId);
    }

    /** A station with its station object, price and subsidy bands, as the reservation screens read it. */
    static JSONObject stationItem(String id) throws Exception {
        JSONObject s = OIL.station(id);
        JSONObject bands = subsidy(id);
        if (bands == null) {
            throw new Backend.Refusal("该加油站不支持预约加油");
        }
        JSONObject station = new JSONObject().put("id", s.getString("id")).put("name", s.getString("gas_name"))
                .put("address", s.getString("address")).put("latitude", s.getString("lat")).put("longtitude", s.getString("lng"))
                .put("image_url", s.getString("aspect")).put("mobile", s.getString("phone_number"));
        BigDecimal best = new BigDecimal(bands.getString(bands.getString("max") + "-0"));
        JSONObject price = new JSONObject().put("total", s.getString("listing_price"))
                .put("subsidy", new BigDecimal(s.getString("listing_price")).subtract(best).toPlainString());
        return new JSONObject().put("station", station).put("price", price).put("subsidy_price", bands);
    }

    /** The subsidy per ton of the band that the amount falls in, times the amount. */
    static BigDecimal totalSubsidy(String stationId, BigDecimal amount) throws Exception {
        JSONObject bands = subsidy(stationId);
        if (bands == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal min = new BigDecimal(bands.getString("min"));
        BigDecimal max = new BigDecimal(bands.getString("max"));
        String band = amount.compareTo(min) < 0 ? "0-" + bands.getString("min")
                : amount.compareTo(max) < 0 ? bands.getString("min") + "-" + bands.getString("max") : bands.getString("max") + "-0";
        return amount.multiply(new BigDecimal(bands.getString(band))).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public static synchronized JSONObject GetStationList(Backend.Request r) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : OIL.stations.keySet()) {
            if (subsidy(id) != null) {
                out.put(stationItem(id));
            }
        }
        return new JSONObject().put("data", out);
    }

    public static synchronized JSONObject GetStationDetails(Backend.Request r) throws Exception {
        return new JSONObject().put("data", stationItem(r.get("id")).put("rule_content", OIL.data.getString("rule_content")));
    }

    public static synchronized JSONObject GetOilListByStationId(Backend.Request r) throws Exception {
        OIL.station(r.get("id"));
        JSONArray oils = OIL.data.getJSONObject("oils").optJSONArray(r.get("id"));
        return new JSONObject().put("data", oils == null ? new JSONArray() : oils);
    }

    public static JSONObject GetMaxResvDay(Backend.Request r) throws Exception {
        return new JSONObject().put("data", OIL.data.getString("max_resv_day"));
    }

    public static synchronized JSONObject CalSubsidy(Backend.Request r) throws Exception {
        stationItem(r.get("station_id"));
        return new JSONObject().put("total_subsidy_price", totalSubsidy(r.get("station_id"), amount(r)).toPlainString());
    }

    static BigDecimal amount(Backend.Request r) {
        try {
            BigDecimal amount = new BigDecimal(r.get("resv_amount"));
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Backend.Refusal("\"加油量\"不能为空");
    }

    /** Stores a reservation; the subsidy is computed here from the station's bands and the amount. */
    public static synchronized JSONObject ReseverSubmit(Backend.Request r) throws Exception {
        String uid = r.uid();
        JSONObject item = stationItem(r.get("station_id"));
        BigDecimal amount = amount(r);
        if (r.get("ship_name").trim().isEmpty()) {
            throw new Backend.Refusal("\"加油船名\"不能为空");
        }
        long date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(r.get("resv_date")).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new Backend.Refusal("\"加油日期\"不能为空");
        }
        String id = String.valueOf(reservations.size() + 1);
        reservations.put(id, new JSONObject().put("id", id).put("uid", uid)
                .put("resv_id", "YY" + String.format("%06d", reservations.size() + 1))
                .put("station_id", r.get("station_id")).put("station_name", item.getJSONObject("station").getString("name"))
                .put("oil_id", r.get("oil_id")).put("ship_name", r.get("ship_name").trim())
                .put("resv_refuel_amount", amount.stripTrailingZeros().toPlainString())
                .put("resv_subsidy_price", totalSubsidy(r.get("station_id"), amount).toPlainString())
                .put("resv_refuel_date", String.valueOf(date)).put("req_time", String.valueOf(System.currentTimeMillis() / 1000))
                .put("true_refuel_amount", "").put("true_subsidy_price", "").put("true_refuel_date", "")
                .put("status", "0").put("status_name", "待加油").put("source", r.get("source")));
        return new JSONObject().put("id", id);
    }

    public static synchronized JSONObject GetResvDetail(Backend.Request r) throws Exception {
        JSONObject reservation = reservations.get(r.get("id"));
        if (reservation == null) {
            throw new Backend.Refusal("获取订单详情失败");
        }
        return new JSONObject().put("data", reservation);
    }

    /** The user's reservations, newest first, `max` a page. */
    public static synchronized JSONObject GetResvListByUid(Backend.Request r) throws Exception {
        String uid = r.uid();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject reservation : reservations.values()) {
            if (reservation.getString("uid").equals(uid) && (r.get("status").isEmpty() || r.get("status").equals(reservation.getString("status")))) {
                mine.add(reservation);
            }
        }
        Collections.reverse(mine);
        int max = r.get("max").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("max"))) : 5;
        int page = r.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page"))) : 1;
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * max; i < mine.size() && i < page * max; i++) {
            out.put(mine.get(i));
        }
        return new JSONObject().put("data", out).put("totalCount", mine.size());
    }

    public static synchronized JSONObject StatisticsResv(Backend.Request r) throws Exception {
        String uid = r.uid();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject reservation : reservations.values()) {
            if (reservation.getString("uid").equals(uid)) {
                total = total.add(new BigDecimal(reservation.getString("resv_subsidy_price")));
            }
        }
        return new JSONObject().put("data", new JSONObject().put("total_subsidy_price", total.stripTrailingZeros().toPlainString()));
    }
}
