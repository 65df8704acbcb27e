// Stand-in for the servers the app asks, which can't be reached here: the game's API on
// https://{platform}.api.riotgames.com and the older https://{region}.api.pvp.net, the static data on
// https://ddragon.leagueoflegends.com and the app's tournaments list on
// https://www.app-host.example/tournaments.json (shared/notes/hosts.md lists the requests). An HTTPS
// server on 127.0.0.1:443 that answers from the data set in stubs/server/data and, for the static
// data, the app's assets; 404 with a small error body for what it does not hold. The hosts file
// beside it and target/standin.jks (made by pom.xml) point the clients here. Test code only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every reply in static state that load() fills before the HTTPS listener opens. The compact
 * games in the data set are expanded once, through match, liveGame, participant and bans, into
 * full match and live-game objects, and the matches are sorted newest first so match lists come
 * out in that order. Each request goes to handle, which strips any port from the Host header and
 * passes the host, path and decoded query to answer. answer picks a branch by host and path and
 * returns a string, a JSON value or null; handle turns null into a 404 and an exception into a 500
 * whose error body carries the exception text. Live games are dated from the clock at load time,
 * while game lengths and tournament dates are computed from the clock at each request.
 */
public final class StandInServer {

    private static final String DATA = "stubs/server/data/", STARTED = "standin.started";
    private static final char[] PASSWORD = "changeit".toCharArray();
    // Raw region (api.pvp.net) to platform code, as AppUtils.toPlatformCode maps them.
    private static final Map<String, String> PLATFORMS = new HashMap<>();
    private static final List<Integer> RANKED_QUEUES = Arrays.asList(4, 6, 9, 41, 42, 410, 420, 440, 470);
    private static final Pattern CDN = Pattern.compile("/cdn/([^/]+)/data/en_US/(champion|item|mastery|rune)\\.json");
    private static final Pattern OLD_LIST = Pattern.compile("/api/lol/([^/]+)/v2\\.2/matchlist/by-summoner/([^/]+)");

    private static HttpsServer server;
    private static String versions, rotation;
    private static JSONArray tournaments;
    private static List<JSONObject> summoners, matches = new ArrayList<>(), live = new ArrayList<>();

    static {
        String[] pairs = "na NA1 euw EUW1 eune EUN1 br BR1 lan LA1 las LA2 tr TR1 ru RU oce OC1 kr KR jp JP1".split(" ");
        for (int i = 0; i < pairs.length; i += 2) PLATFORMS.put(pairs[i], pairs[i + 1]);
    }

    private StandInServer() {}

    /** Runs the server alone, from the project root, until the process is ended. */
    public static void main(String[] args) {
        start();
    }

    /**
     * Starts the server once per JVM. Later calls do nothing, also from another class loader
     * (Robolectric loads test classes in its own), where the system property tells that this JVM
     * holds the port already.
     */
    public static synchronized void start() {
        if (server != null || System.getProperty(STARTED) != null) return;
        try {
            load();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream("target/standin.jks")) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            System.setProperty(STARTED, "true");
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stand-in server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("The stand-in server did not start", e);
        }
    }

    private static void load() throws IOException, JSONException {
        versions = read(DATA + "versions.json");
        rotation = read(DATA + "rotation.json");
        tournaments = new JSONArray(read(DATA + "tournaments.json"));
        summoners = list(new JSONArray(read(DATA + "summoners.json")));
        JSONObject games = new JSONObject(read(DATA + "games.json"));
        for (JSONObject game : list(games.getJSONArray("matches"))) matches.add(match(game, games));
        for (JSONObject game : list(games.getJSONArray("live"))) live.add(liveGame(game, games));
        matches.sort(Comparator.comparingLong(match -> -match.optLong("gameCreation")));
    }

    /** Builds a match v4 detail from its compact form in games.json. */
    private static JSONObject match(JSONObject game, JSONObject games) throws JSONException {
        JSONObject match = copy(game, "winner", "firstBloodBy", "teams", "bans", "players");
        String platform = game.getString("platformId");
        int winner = game.getInt("winner");
        JSONArray players = game.getJSONArray("players"), participants = new JSONArray(), identities = new JSONArray(), teams = new JSONArray();
        for (int i = 0; i < players.length(); i++) {
            JSONObject participant = participant(players.getJSONArray(i), games.getJSONArray("fields"), games, platform);
            int teamId = i < 5 ? 100 : 200;
            participant.put("participantId", i + 1).put("teamId", teamId);
            participant.getJSONObject("stats").put("participantId", i + 1).put("win", teamId == winner)
                    .put("firstBloodKill", i + 1 == game.getInt("firstBloodBy"));
            JSONObject player = new JSONObject().put("platformId", platform).put("currentPlatformId", platform)
                    .put("accountId", participant.remove("accountId"))
                    .put("summonerName", participant.remove("summonerName")).put("summonerId", participant.remove("summonerId"))
                    .put("profileIcon", participant.remove("profileIconId"));
            player.put("currentAccountId", player.get("accountId"));
            participants.put(participant);
            identities.put(new JSONObject().put("participantId", i + 1).put("player", player));
        }
        for (int t = 0; t < 2; t++) {
            int teamId = 100 * (t + 1);
            JSONObject team = copy(game.getJSONArray("teams").getJSONObject(t)).put("teamId", teamId)
                    .put("win", teamId == winner ? "Win" : "Fail").put("vilemawKills", 0)
                    .put("firstBlood", (game.getInt("firstBloodBy") <= 5) == (t == 0))
                    .put("bans", bans(game.getJSONArray("bans"), teamId));
            teams.put(team);
        }
        return match.put("teams", teams).put("participants", participants).put("participantIdentities", identities);
    }

    /** Builds a spectator v4 game from its compact form; gameStartTime counts back from now. */
    private static JSONObject liveGame(JSONObject game, JSONObject games) throws JSONException {
        JSONObject live = copy(game, "minutesAgo", "bans", "players");
        JSONArray players = game.getJSONArray("players"), participants = new JSONArray(), bans = new JSONArray();
        for (int i = 0; i < players.length(); i++) {
            JSONObject participant = participant(players.getJSONArray(i), games.getJSONArray("liveFields"), games, game.getString("platformId"));
            participant.remove("accountId");
            participant.remove("stats");
            participants.put(participant.put("teamId", i < 5 ? 100 : 200).put("bot", false));
        }
        for (int teamId = 100; teamId <= 200; teamId += 100) {
            JSONArray teamBans = bans(game.getJSONArray("bans"), teamId);
            for (int i = 0; i < teamBans.length(); i++) bans.put(teamBans.get(i));
        }
        long start = System.currentTimeMillis() - game.getLong("minutesAgo") * 60000;
        return live.put("gameStartTime", start).put("bannedChampions", bans).put("participants", participants);
    }

    /** One participant from a row of values, named in order by fields. */
    private static JSONObject participant(JSONArray row, JSONArray fields, JSONObject games, String platform) throws JSONException {
        JSONObject participant = new JSONObject(), stats = new JSONObject(), timeline = new JSONObject();
        String[] multiKills = {"doubleKills", "tripleKills", "quadraKills", "pentaKills"};
        for (int f = 0; f < fields.length(); f++) {
            String field = fields.getString(f);
            switch (field) {
                case "summonerName":
                    JSONObject summoner = byName(platform, row.getString(f));
                    participant.put("summonerName", summoner.getString("name")).put("summonerId", summoner.getString("id"))
                            .put("accountId", summoner.getString("accountId")).put("profileIconId", summoner.getInt("profileIconId"));
                    break;
                case "championId": case "spell1Id": case "spell2Id":
                    participant.put(field, row.get(f));
                    break;
                case "lane": case "role":
                    participant.put("timeline", timeline.put(field, row.get(f)));
                    break;
                case "items":
                    for (int i = 0; i < row.getJSONArray(f).length(); i++) stats.put("item" + i, row.getJSONArray(f).getInt(i));
                    break;
                case "multiKills":
                    for (int i = 0; i < multiKills.length; i++) stats.put(multiKills[i], row.getJSONArray(f).getInt(i));
                    break;
                case "page":
                    JSONObject page = games.getJSONObject("pages").getJSONObject(row.getString(f));
                    participant.put("runes", page.get("runes")).put("masteries", page.get("masteries"));
                    break;
                default:
                    stats.put(field, row.get(f));
            }
        }
        return participant.put("stats", stats);
    }

    /** A team's bans, {@code [[blue ids], [red ids]]}; the teams pick in turn, blue first. */
    private static JSONArray bans(JSONArray bans, int teamId) throws JSONException {
        JSONArray ids = bans.getJSONArray(teamId / 100 - 1), result = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            result.put(new JSONObject().put("championId", ids.getInt(i)).put("pickTurn", 2 * i + teamId / 100).put("teamId", teamId));
        }
        return result;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        int status = 200;
        String type = "application/json", body;
        try {
            Object answer = answer(host, exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            body = answer == null ? null : answer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = error(500, String.valueOf(e));
        }
        if (body == null) {
            status = 404;
            // The app parses a 404 from the static data too, where JSON without "data" would crash.
            body = host.startsWith("ddragon.") ? "Not Found" : error(404, "Data not found");
            type = host.startsWith("ddragon.") ? "text/plain" : type;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body for a request, or null for what the data set does not hold. */
    private static Object answer(String host, String path, Map<String, String> query) throws IOException, JSONException {
        if (host.equals("ddragon.leagueoflegends.com")) {
            if (path.equals("/api/versions.json")) return versions;
            Matcher cdn = CDN.matcher(path);
            if (!cdn.matches() || !versions.contains("\"" + cdn.group(1) + "\"")) return null;
            String name = cdn.group(2);
            try {
                return read("assets/" + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "JSON.txt");
            } catch (NoSuchFileException e) {
                return null;
            }
        }
        if (host.equals("www.app-host.example")) {
            return path.equals("/tournaments.json") ? tournaments() : null;
        }
        String label = host.substring(0, Math.max(host.indexOf('.'), 0)), rest;
        if (host.endsWith(".api.pvp.net")) {
            Matcher old = OLD_LIST.matcher(path);
            if (!old.matches() || !old.group(1).equals(label)) return null;
            String championIds = query.get("championIds");
            JSONArray list = matchList(PLATFORMS.getOrDefault(label, ""), "summonerId", old.group(2), championIds == null ? null : Arrays.asList(championIds.split(",")));
            return list.length() == 0 ? null : new JSONObject().put("matches", list).put("startIndex", 0).put("endIndex", list.length()).put("totalGames", list.length());
        }
        if (!host.endsWith(".api.riotgames.com")) return null;
        String platform = label.toUpperCase(Locale.ROOT);
        if (path.equals("/lol/platform/v3/champion-rotations")) return rotation;
        if ((rest = tail(path, "/lol/summoner/v4/summoners/by-name/")) != null) return summoner(byName(platform, rest));
        if ((rest = tail(path, "/lol/summoner/v4/summoners/")) != null) return summoner(find(summoners, platform, "id", rest));
        if ((rest = tail(path, "/lol/match/v4/matches/")) != null) return find(matches, platform, "gameId", rest);
        // The game's API also filters this list by query parameters such as champion, queue and
        // season; here every query parameter except beginIndex and endIndex is ignored, so each
        // matching game of the account is listed.
        if ((rest = tail(path, "/lol/match/v4/matchlists/by-account/")) != null) {
            if (find(summoners, platform, "accountId", rest) == null) return null;
            JSONArray list = matchList(platform, "accountId", rest, null), page = new JSONArray();
            // The game's API answers 404 for a summoner without any games.
            if (list.length() == 0) return null;
            // The game's API answers 400 for a range wider than 100 games or for an index that is
            // not a number. Here endIndex is only capped at the list length, and an index that
            // does not parse throws, so handle answers 500.
            int begin = Integer.parseInt(query.getOrDefault("beginIndex", "0"));
            int end = Math.min(Integer.parseInt(query.getOrDefault("endIndex", "" + (begin + 100))), list.length());
            for (int i = begin; i < end; i++) page.put(list.get(i));
            return new JSONObject().put("matches", page).put("startIndex", begin).put("endIndex", Math.max(begin, end)).put("totalGames", list.length());
        }
        if ((rest = tail(path, "/lol/spectator/v4/active-games/by-summoner/")) != null) {
            for (JSONObject game : live) {
                if (game.getString("platformId").equals(platform) && find(list(game.getJSONArray("participants")), null, "summonerId", rest) != null) {
                    return copy(game).put("gameLength", (System.currentTimeMillis() - game.getLong("gameStartTime")) / 1000);
                }
            }
            return null;
        }
        if ((rest = tail(path, "/lol/league/v4/positions/by-summoner/")) != null) {
            JSONObject summoner = find(summoners, platform, "id", rest);
            if (summoner == null) return null;
            JSONArray entries = new JSONArray(summoner.getJSONArray("league").toString());
            for (int i = 0; i < entries.length(); i++) {
                entries.getJSONObject(i).put("summonerId", summoner.getString("id")).put("summonerName", summoner.getString("name"));
            }
            return entries;
        }
        return null;
    }

    /**
     * The games, newest first, of the player whose identity has key (accountId or summonerId) equal
     * to id; with championIds (the older list) only ranked games on those champions.
     */
    private static JSONArray matchList(String platform, String key, String id, List<String> championIds) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject match : matches) {
            JSONArray identities = match.getJSONArray("participantIdentities");
            for (int p = 0; p < identities.length(); p++) {
                JSONObject participant = match.getJSONArray("participants").getJSONObject(p);
                String champion = participant.getString("championId");
                if (!match.getString("platformId").equals(platform) || !identities.getJSONObject(p).getJSONObject("player").getString(key).equals(id)
                        || championIds != null && (!championIds.contains(champion) || !RANKED_QUEUES.contains(match.getInt("queueId")))) continue;
                list.put(new JSONObject().put("platformId", platform).put("gameId", match.getLong("gameId"))
                        .put("champion", participant.getInt("championId")).put("queue", match.getInt("queueId")).put("season", match.getInt("seasonId"))
                        .put("timestamp", match.getLong("gameCreation")).put("role", participant.getJSONObject("timeline").getString("role"))
                        .put("lane", participant.getJSONObject("timeline").getString("lane")));
            }
        }
        return list;
    }

    /** The tournaments, each dated its day and hour (UTC) from today. */
    private static JSONArray tournaments() throws JSONException {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        JSONArray result = new JSONArray();
        for (int i = 0; i < tournaments.length(); i++) {
            JSONObject tournament = tournaments.getJSONObject(i);
            result.put(copy(tournament, "day", "hour").put("date", today + tournament.getLong("day") * 86400 + tournament.getLong("hour") * 3600));
        }
        return result;
    }

    private static JSONObject summoner(JSONObject summoner) throws JSONException {
        return summoner == null ? null : copy(summoner, "platformId", "league");
    }

    /** Summoner names are compared without regard to case or spaces, as the app strips spaces. */
    private static JSONObject byName(String platform, String name) throws JSONException {
        for (JSONObject summoner : summoners) {
            if (summoner.getString("platformId").equals(platform) && squash(summoner.getString("name")).equals(squash(name))) return summoner;
        }
        return null;
    }

    private static String squash(String name) {
        return name.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    /** The first of objects on platform (any if null) whose key reads as value. */
    private static JSONObject find(List<JSONObject> objects, String platform, String key, String value) {
        for (JSONObject object : objects) {
            if ((platform == null || platform.equals(object.optString("platformId"))) && object.optString(key).equals(value)) return object;
        }
        return null;
    }

    /** The rest of path after prefix, if it is one non-empty segment. */
    private static String tail(String path, String prefix) {
        String rest = path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static JSONObject copy(JSONObject object, String... without) throws JSONException {
        JSONObject copy = new JSONObject(object.toString());
        for (String key : without) copy.remove(key);
        return copy;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static String error(int status, String message) {
        return "{\"status\":{\"message\":" + JSONObject.quote(message) + ",\"status_code\":" + status + "}}";
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
