// Stand-in for the app's backend, which can't be had: airports from stubserver/airports.tsv and
// flights computed from origin, destination, date, passengers and class. Everything is derived
// from the inputs with a seeded generator, so the same search gives the same flights and ids.
package com.cyletro.stubserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Flights {
    static final ZoneId MSK = ZoneId.of("Europe/Moscow");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    static final class Airport {
        String iata, city, name, cityName, cityEn, country, countryIata;
        double lat, lon;
    }

    final List<Airport> airports = new ArrayList<>();

    private static final String[][] CARRIERS_RU = {{"SU", "Аэрофлот"}, {"S7", "S7 Airlines"}, {"U6", "Уральские авиалинии"},
            {"DP", "Победа"}, {"UT", "ЮТэйр"}, {"FV", "Россия"}};
    private static final String[][] CARRIERS_INTL = {{"SU", "Аэрофлот"}, {"S7", "S7 Airlines"}, {"TK", "Turkish Airlines"},
            {"EK", "Emirates"}, {"HY", "Uzbekistan Airways"}, {"B2", "Belavia"}};
    private static final String[] HUBS = {"SVO", "LED", "IST", "DXB", "SVX", "OVB", "TAS", "KZN"};

    Flights() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                Airport a = new Airport();
                a.iata = f[0]; a.city = f[1]; a.name = f[2]; a.cityName = f[3]; a.cityEn = f[4];
                a.country = f[5]; a.countryIata = f[6];
                a.lat = Double.parseDouble(f[7]); a.lon = Double.parseDouble(f[8]);
                airports.add(a);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub airports data not found", e);
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = Flights.class.getResourceAsStream("/stubserver/airports.tsv");
        if (in != null) return in;
        String dir = System.getProperty("stubserver.resources", "stubs/server/resources");
        return Files.newInputStream(Paths.get(dir, "stubserver", "airports.tsv"));
    }

    /** Airports behind a code: the airport itself, or every airport of a city code. */
    List<Airport> place(String code) {
        List<Airport> out = new ArrayList<>();
        if (code == null) return out;
        for (Airport a : airports) if (a.iata.equalsIgnoreCase(code)) { out.add(a); return out; }
        for (Airport a : airports) if (a.city.equalsIgnoreCase(code)) out.add(a);
        return out;
    }

    String cityName(String code) {
        List<Airport> p = place(code);
        return p.isEmpty() ? code : p.get(0).cityName;
    }

    boolean domestic(String from, String to) {
        return place(from).get(0).countryIata.equals("RU") && place(to).get(0).countryIata.equals("RU");
    }

    // ---------------------------------------------------------------- GET_AIRPORTS

    /** Cities and airports whose code, name or city (Russian or English) starts with or holds the part. */
    List<Object> findAirports(String part) {
        String p = part == null ? "" : part.trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        if (p.isEmpty()) return out;
        Map<String, List<Airport>> cities = new LinkedHashMap<>();
        for (Airport a : airports) {
            boolean starts = a.iata.toLowerCase().startsWith(p) || a.city.toLowerCase().startsWith(p)
                    || a.cityName.toLowerCase().startsWith(p) || a.cityEn.toLowerCase().startsWith(p)
                    || a.name.toLowerCase().startsWith(p);
            boolean holds = p.length() >= 3 && (a.name.toLowerCase().contains(p) || a.cityName.toLowerCase().contains(p)
                    || a.cityEn.toLowerCase().contains(p));
            if (starts || holds) cities.computeIfAbsent(a.city, k -> new ArrayList<>()).add(a);
        }
        for (Map.Entry<String, List<Airport>> e : cities.entrySet()) {
            List<Airport> all = place(e.getKey());
            if (all.size() > 1 || !all.get(0).iata.equals(e.getKey())) {
                Airport a = all.get(0);
                out.add(Json.obj("name", a.cityName, "iata", a.city, "country", a.country, "country_iata", a.countryIata,
                        "city_name", a.cityName, "iatacity", a.city, "airport_aggregation", a.city, "longitude", null, "latitude", null));
            }
            for (Airport a : e.getValue())
                out.add(Json.obj("name", a.name, "iata", a.iata, "country", a.country, "country_iata", a.countryIata,
                        "city_name", a.cityName, "iatacity", a.city, "airport_aggregation", a.city, "longitude", a.lon, "latitude", a.lat));
        }
        return out;
    }

    // ---------------------------------------------------------------- flights

    static final class Leg {
        String from, to;
        LocalDate date;
    }

    /** A search as a tid: legs "MOWLED20260520" joined by '-', then adults.children.infants.class.variant */
    static final class Query {
        List<Leg> legs = new ArrayList<>();
        int adt = 1, chd, inf;
        char cls = 'E';

        String key() {
            StringBuilder sb = new StringBuilder();
            for (Leg l : legs) {
                if (sb.length() > 0) sb.append('-');
                sb.append(l.from).append(l.to).append(YMD.format(l.date));
            }
            return sb + "." + adt + "." + chd + "." + inf + "." + cls;
        }
    }

    /** Parses a tid back into its search and variant; null if it is not one of ours. */
    Object[] parseTid(String tid) {
        try {
            String[] p = tid.split("\\.");
            if (p.length != 6) return null;
            Query q = new Query();
            for (String l : p[0].split("-")) {
                Leg leg = new Leg();
                leg.from = l.substring(0, 3); leg.to = l.substring(3, 6);
                leg.date = LocalDate.parse(l.substring(6), YMD);
                if (place(leg.from).isEmpty() || place(leg.to).isEmpty()) return null;
                q.legs.add(leg);
            }
            q.adt = Integer.parseInt(p[1]); q.chd = Integer.parseInt(p[2]); q.inf = Integer.parseInt(p[3]);
            q.cls = p[4].charAt(0);
            return new Object[]{q, Integer.parseInt(p[5])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double km(Airport a, Airport b) {
        double r = Math.PI / 180, dLat = (b.lat - a.lat) * r, dLon = (b.lon - a.lon) * r;
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a.lat * r) * Math.cos(b.lat * r) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static long seed(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            long v = 0;
            for (int i = 0; i < 8; i++) v = (v << 8) | (d[i] & 0xff);
            return v;
        } catch (Exception e) {
            return s.hashCode();
        }
    }

    static int options(Leg l) {
        return 4 + (int) Math.floorMod(seed(l.from + l.to + l.date), 5L);
    }

    /** One way to fly a leg: its segments and the economy fare of one adult. */
    static final class Option {
        String carrier, carrierName;
        List<Airport> stops = new ArrayList<>();
        List<LocalDateTime[]> times = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        boolean baggage, refund;
        int fare;
        double km;
    }

    Option option(Leg leg, int idx) {
        Random rnd = new Random(seed(leg.from + leg.to + leg.date + "#" + idx));
        List<Airport> dep = place(leg.from), arr = place(leg.to);
        Airport a = dep.get(rnd.nextInt(dep.size())), b = arr.get(rnd.nextInt(arr.size()));
        boolean ru = a.countryIata.equals("RU") && b.countryIata.equals("RU");
        Option o = new Option();
        String[] c = (ru ? CARRIERS_RU : CARRIERS_INTL)[rnd.nextInt(6)];
        o.carrier = c[0]; o.carrierName = c[1];
        int transfers = idx % 3;
        if (km(a, b) < 700) transfers = Math.min(transfers, 1);
        o.stops.add(a);
        for (int t = 0; t < transfers; t++) {
            for (int tries = 0; tries < 20; tries++) {
                Airport h = place(HUBS[rnd.nextInt(HUBS.length)]).get(0);
                boolean used = h.city.equals(a.city) || h.city.equals(b.city);
                for (Airport s : o.stops) used |= s.city.equals(h.city);
                if (!used) { o.stops.add(h); break; }
            }
        }
        o.stops.add(b);
        LocalDateTime t = leg.date.atTime(5 + rnd.nextInt(18), rnd.nextInt(12) * 5);
        for (int i = 0; i + 1 < o.stops.size(); i++) {
            double d = km(o.stops.get(i), o.stops.get(i + 1));
            o.km += d;
            int minutes = (int) Math.max(45, Math.round((d / 13.3 + 25) / 5) * 5);
            LocalDateTime end = t.plusMinutes(minutes);
            o.times.add(new LocalDateTime[]{t, end});
            o.numbers.add(String.valueOf(100 + rnd.nextInt(8900)));
            t = end.plusMinutes(60 + rnd.nextInt(48) * 5);
        }
        o.baggage = !o.carrier.equals("DP") && rnd.nextInt(10) < 7;
        o.refund = !o.carrier.equals("DP") && rnd.nextInt(10) < 3;
        double f = 1500 + o.km * 3.2;
        f *= 1 - 0.12 * transfers;
        f *= o.carrier.equals("DP") ? 0.7 : o.carrier.equals("SU") ? 1.2 : 1.0;
        f *= 0.9 + rnd.nextDouble() * 0.4;
        if (o.baggage) f *= 1.08;
        if (o.refund) f *= 1.1;
        o.fare = (int) Math.round(f / 10) * 10;
        return o;
    }

    static double classFactor(char cls) {
        return cls == 'B' ? 3.0 : cls == 'F' ? 5.5 : 1.0;
    }

    /** Price of a whole flight for the query's passengers and class, in the Price shape. */
    static Map<String, Object> price(Query q, List<Option> opts) {
        int adult = 0;
        for (Option o : opts) adult += (int) Math.round(o.fare * classFactor(q.cls));
        int total = adult * q.adt + (int) Math.round(adult * 0.75) * q.chd + (int) Math.round(adult * 0.1) * q.inf;
        int fare = (int) Math.round(total * 0.82);
        int fee = 250 * (q.adt + q.chd);
        int amount = total + fee;
        return Json.obj("fare", fare, "taxes", total - fare, "fee", fee, "amount", amount, "amount_base", amount,
                "additional_services", 0, "additional_products", 0, "extra_baggage", 0, "insurance", 0);
    }

    List<Object> search(Query q) {
        List<Object> out = new ArrayList<>();
        LocalDate today = LocalDate.now(MSK);
        int n = 0;
        for (Leg l : q.legs) {
            if (l.date.isBefore(today) || place(l.from).isEmpty() || place(l.to).isEmpty()) return out;
            if (!served(l.from, l.to)) return out;
            n = Math.max(n, options(l));
        }
        for (int v = 0; v < n; v++) out.add(flight(q, v));
        // A second provider sells the cheapest itinerary too, at the same price: the variant one
        // period of all legs' options further on is the same itinerary.
        int cheapest = 0;
        for (int v = 1; v < n; v++)
            if ((Integer) price(q, optionsOf(q, v)).get("amount") < (Integer) price(q, optionsOf(q, cheapest)).get("amount")) cheapest = v;
        out.add(flight(q, cheapest + period(q)));
        return out;
    }

    /** Routes within one city or shorter than 250 km have no flights. */
    boolean served(String from, String to) {
        Airport a = place(from).get(0), b = place(to).get(0);
        return !a.city.equals(b.city) && km(a, b) >= 250;
    }

    /** Least common multiple of the legs' option counts: variants that far apart fly the same. */
    int period(Query q) {
        int p = 1;
        for (Leg l : q.legs) {
            int a = p, b = options(l);
            while (b != 0) { int t = a % b; a = b; b = t; }
            p = p / a * options(l);
        }
        return p;
    }

    List<Option> optionsOf(Query q, int v) {
        List<Option> opts = new ArrayList<>();
        for (Leg l : q.legs) opts.add(option(l, v % options(l)));
        return opts;
    }

    Map<String, Object> flight(Query q, int v) {
        List<Option> opts = optionsOf(q, v);
        Option first = opts.get(0);
        boolean baggage = true, refund = true;
        for (Option o : opts) { baggage &= o.baggage; refund &= o.refund || q.cls != 'E'; }
        Map<String, Object> provider = Json.obj("gds", v < period(q) ? 1 : 2, "name", "stub", "supplier", Json.obj("title", first.carrierName, "code", first.carrier));
        Map<String, Object> p = price(q, opts);
        return Json.obj("id", q.key() + "." + v, "class", String.valueOf(q.cls), "type", q.legs.size() == 1 ? "oneway" : "roundtrip",
                "is_baggage", baggage, "is_refund", refund, "is_change", refund, "is_inner_flight", domestic(q.legs.get(0).from, q.legs.get(0).to),
                "is_subsidized", false, "provider", provider, "price", Json.obj("RUB", p), "segments", segments(q, opts));
    }

    List<Object> segments(Query q, List<Option> opts) {
        List<Object> segs = new ArrayList<>();
        for (int d = 0; d < opts.size(); d++) {
            Option o = opts.get(d);
            for (int i = 0; i + 1 < o.stops.size(); i++) {
                LocalDateTime[] t = o.times.get(i);
                int transfer = i == 0 ? 0 : (int) java.time.Duration.between(o.times.get(i - 1)[1], t[0]).toMinutes();
                boolean far = km(o.stops.get(i), o.stops.get(i + 1)) > 2500;
                Map<String, Object> sup = Json.obj("title", o.carrierName, "code", o.carrier);
                segs.add(Json.obj("dep", point(o.stops.get(i), t[0]), "arr", point(o.stops.get(i + 1), t[1]),
                        "flight_number", o.numbers.get(i), "direction", d,
                        "duration", Json.obj("flight", (int) java.time.Duration.between(t[0], t[1]).toMinutes(), "transfer", transfer),
                        "baggage", Json.obj("piece", o.baggage || q.cls != 'E' ? 1 : 0, "weight", o.baggage || q.cls != 'E' ? 23 : 0),
                        "cbaggage", Json.obj("piece", 1, "weight", q.cls == 'E' ? 10 : 15),
                        "is_refund", o.refund || q.cls != 'E', "is_baggage", o.baggage || q.cls != 'E', "is_change", o.refund || q.cls != 'E',
                        "carrier", sup, "aircraft", Json.obj("title", far ? "Airbus A350-900" : "Airbus A320neo", "code", far ? "359" : "32N"),
                        "provider", Json.obj("gds", 1, "name", "stub", "supplier", sup),
                        "class", Json.obj("name", String.valueOf(q.cls))));
            }
        }
        return segs;
    }

    static Map<String, Object> point(Airport a, LocalDateTime t) {
        return Json.obj("date", DMY.format(t), "time", HM.format(t), "datetime", DMY.format(t) + " " + HM.format(t),
                "terminal", a.iata.equals("SVO") ? "B" : "", "airport", Json.obj("title", a.name, "code", a.iata),
                "city", Json.obj("title", a.cityName, "code", a.city), "country", Json.obj("title", a.country, "code", a.countryIata));
    }

    // ---------------------------------------------------------------- GET_PRICES

    /** Cheapest adult economy price per day, grouped by month "yyyy-MM"; null if a code is unknown. */
    Map<String, Object> calendar(String from, String to, LocalDate start, LocalDate end) {
        if (place(from).isEmpty() || place(to).isEmpty() || from.equalsIgnoreCase(to)) return null;
        Map<String, Object> months = new LinkedHashMap<>();
        if (!served(from, to)) return months;
        LocalDate today = LocalDate.now(MSK);
        if (start.isBefore(today)) start = today;
        for (LocalDate d = start; !d.isAfter(end) && !d.isAfter(today.plusDays(400)); d = d.plusDays(1)) {
            Leg l = new Leg();
            l.from = from.toUpperCase(); l.to = to.toUpperCase(); l.date = d;
            Query q = new Query();
            q.legs.add(l);
            int min = Integer.MAX_VALUE;
            for (int v = 0; v < options(l); v++)
                min = Math.min(min, (Integer) price(q, optionsOf(q, v)).get("amount"));
            @SuppressWarnings("unchecked")
            List<Object> m = (List<Object>) months.computeIfAbsent(d.toString().substring(0, 7), k -> new ArrayList<>());
            m.add(Json.obj("date", ISO.format(d), "price", min));
        }
        return months;
    }

    // ---------------------------------------------------------------- RULES

    Map<String, Object> rules(Query q, int v) {
        List<Option> opts = optionsOf(q, v);
        Map<String, Object> rules = new LinkedHashMap<>();
        for (int i = 0; i < opts.size(); i++) {
            Option o = opts.get(i);
            Airport a = o.stops.get(0), b = o.stops.get(o.stops.size() - 1);
            boolean refund = o.refund || q.cls != 'E';
            String text = "Тариф " + o.carrierName + ", класс " + (q.cls == 'B' ? "бизнес" : q.cls == 'F' ? "первый" : "эконом") + ".\n"
                    + "Багаж: " + (o.baggage || q.cls != 'E' ? "1 место до 23 кг" : "не включён") + ".\n"
                    + "Ручная кладь: 1 место до " + (q.cls == 'E' ? 10 : 15) + " кг.\n"
                    + "Возврат: " + (refund ? "разрешён со сбором " + (q.cls == 'E' ? 3000 : 0) + " ₽" : "не разрешён") + ".\n"
                    + "Обмен: " + (refund ? "разрешён со сбором " + (q.cls == 'E' ? 2500 : 0) + " ₽" : "не разрешён") + ".\n"
                    + "Перелёт " + a.cityName + " - " + b.cityName + ", рейсов: " + (o.stops.size() - 1) + ".";
            rules.put(String.valueOf(i), Json.arr(Json.obj("departure", Json.obj("iata", a.iata, "name", a.cityName),
                    "arrival", Json.obj("iata", b.iata, "name", b.cityName), "text", text)));
        }
        return rules;
    }
}
