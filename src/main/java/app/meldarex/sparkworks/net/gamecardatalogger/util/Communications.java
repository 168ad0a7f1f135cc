/*
 * Each public method builds a URL from getBaseUrl(), usually through v1(), and passes it to one of
 * the private helpers get, post, patch, delete, list or send. Those helpers run the call on the
 * one RestTemplate, log any exception and return null or false instead of throwing it. The
 * interceptor installed by the constructor reads the stored token at every request, so once login
 * has stored a token, later calls carry the Bearer header without any other setup. Methods that
 * work on the signed-in driver's data first call myDriverHref(), which costs two requests (user,
 * then the driver search) before the method's own. The lenient mapper is shared by the JSON
 * converter and by the trace upload's description part.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util;

import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.App;
import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.EmbeddedDriverListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.EmbeddedSessionListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.EmbeddedVehicleListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.EmbeddedVehicleModelListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.HrefLink;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Session;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Vehicle;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.VehicleModel;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.Rankings;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Badge;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Crew;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembership;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembershipExploded;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.CrewMembershipExplodedList;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverBadge;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverKnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.DriverMission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedBadgesListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedCrewListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedCrewMembershipListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedDriverBadgesListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedDriverKnowledgeCardListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedDriverMissionsListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedFriendshipListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedKnowledgeCardListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.EmbeddedMissionsListWrapper;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Friendship;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.KnowledgeCard;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2.Mission;
import app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa.SwAAProfileResponse;
import app.meldarex.sparkworks.net.gamecardatalogger.util.sw.aa.SwAAUserResponse;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pixplicity.easyprefs.library.Prefs;

import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceDetailsResponseDTO;
import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceRequestDTO;
import net.sparkworks.cs.mobile.common.dto.resource.ResourceTraceResponseDTO;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * REST client of the sign-in service (oauth/token, user), the backend's HAL collections (v1/) and
 * the trace store (cs/traces), all under getBaseUrl(). The sign-in token is kept in Prefs "token"
 * and sent as a Bearer header. This RestTemplate has no PATCH, so a PATCH goes as a POST with
 * X-HTTP-Method-Override. Reads return null (or an empty collection) and writes false (or null)
 * when the server cannot be reached or refuses the call.
 */
public class Communications {
    private static final String TAG = "Communications";
    private static final String TOKEN_PREF = "token";
    private static final String BASE_URL_PREF = "server_base_url";

    /**
     * Unknown properties are ignored, so response fields that the model classes do not declare are
     * dropped instead of making the whole read fail.
     */
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Starts with RestTemplate's default converters; the constructor appends the form converter
     * and a JSON converter behind them.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    /** Picks the collection out of a HAL list response. */
    private interface Embedded<W, C> {
        C of(W wrapper);
    }

    /** The trace store's list: the traces under "_embedded". */
    public static class TraceResources {
        /**
         * The initial empty list stays in place when a response has no "_embedded" property, so
         * getEmbedded() gives an empty list rather than null in that case.
         */
        @JsonProperty("_embedded")
        private List<ResourceTraceDetailsResponseDTO> embedded = new ArrayList<>();

        public List<ResourceTraceDetailsResponseDTO> getEmbedded() {
            return embedded;
        }
    }

    public Communications() {
        MappingJackson2HttpMessageConverter json = new MappingJackson2HttpMessageConverter();
        json.setObjectMapper(mapper);
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(json);
        // The token is read when each request is sent, not when the template is built, so a token
        // that login stores or clearToken removes takes effect on the next call. With no token the
        // request goes out with no Authorization header.
        restTemplate.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList((request, body, execution) -> {
            String token = Prefs.getString(TOKEN_PREF, null);
            if (token != null)
                request.getHeaders().set("Authorization", "Bearer " + token);
            return execution.execute(request, body);
        }));
    }

    /**
     * The server's base URL, ending in "/": Prefs "server_base_url" when set, else the string
     * resource server_base_url.
     */
    public static String getBaseUrl() {
        // An unset preference and an empty one both give "", and both fall back to the resource.
        // With a stored base "X/", v1("crews") becomes "X/v1/crews", so the stored value must end
        // in "/".
        String url = Prefs.getString(BASE_URL_PREF, "");
        return url.isEmpty() ? App.getInstance().getString(R.string.server_base_url) : url;
    }

    /**
     * Replaces the stored token with a new one for these credentials. Returns false, with no token
     * kept, when the credentials are refused or the server cannot be reached.
     */
    public boolean login(String username, String password) {
        // The old token is removed first for two reasons: the interceptor then sends the token
        // request without a stale Bearer header, and a refused login leaves no token behind.
        Prefs.remove(TOKEN_PREF);
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "password");
        form.add("username", username);
        form.add("password", password);
        // The body is a MultiValueMap of Strings, so the form converter sends it as a URL-encoded
        // form. The JSON reply is read into a plain Map.
        Map<?, ?> token = post(getBaseUrl() + "oauth/token", form, Map.class);
        if (token == null)
            return false;
        Prefs.putString(TOKEN_PREF, (String) token.get("access_token"));
        return true;
    }

    /** True when a token is stored and the server accepts it. */
    public boolean checkToken() {
        // The && short-circuits, so with no stored token no request is made. Otherwise a GET of
        // "user" decides the result, and a network failure also counts as an invalid token.
        return Prefs.contains(TOKEN_PREF) && getProfile() != null;
    }

    /**
     * Removes the "username" and "code" preferences together with the token. It always returns
     * true.
     */
    public boolean clearToken() {
        Prefs.remove(TOKEN_PREF);
        Prefs.remove("username");
        Prefs.remove("code");
        return true;
    }

    public SwAAProfileResponse getProfile() {
        // The sign-in service's "user" resource wraps the profile in its principal. A failed call
        // gives null, and that null flows on to getMyDriver, checkToken and getFriends.
        SwAAUserResponse user = get(getBaseUrl() + "user", SwAAUserResponse.class);
        return user == null ? null : user.getPrincipal();
    }

    /** The signed-in user's driver, or null when the user has none yet. */
    public Driver getMyDriver() {
        SwAAProfileResponse profile = getProfile();
        if (profile == null)
            return null;
        // The profile's username is used as the driver's userId. This is the same value
        // createDriver stores, so a driver created there is found here.
        List<Driver> drivers = list(v1("drivers/search/findByUserId?userId={userId}"), EmbeddedDriverListWrapper.class,
                w -> w.getEmbedded().getDrivers(), profile.getUsername());
        // When several drivers share the userId, the first one returned is used.
        return drivers == null || drivers.isEmpty() ? null : drivers.get(0);
    }

    /**
     * Creates the signed-in user's driver: no points, middle scores, and a gender and birth date
     * that the first-run profile page shows for the user to change.
     */
    public Driver createDriver() {
        SwAAProfileResponse profile = getProfile();
        if (profile == null)
            return null;
        // These defaults are sent as a new driver. The returned object is the server's copy with
        // its links, or null when the profile or the POST failed.
        Driver driver = new Driver();
        driver.setUserId(profile.getUsername());
        driver.setXp(0L);
        driver.setLp(0L);
        driver.setEcoScore(50f);
        driver.setAggressiveness(50f);
        driver.setGender(1);
        driver.setDateOfBirth(new Date());
        return post(v1("drivers"), driver, Driver.class);
    }

    public Driver patchDriver(Driver driver) {
        // The whole driver object is sent as the PATCH body. It must already carry a self link, so
        // only drivers read back from the server can be patched.
        return patch(driver.getLinks().getSelf().getHref(), driver, Driver.class);
    }

    /** Sets the driver's crew link; a null crew leaves the driver with none. */
    public Driver patchDriverCrew(Crew crew, Driver driver) {
        // Only the crew association is sent, as the crew's self href. Collections.singletonMap
        // accepts a null value, so a null crew sends {"crew": null}.
        return patch(driver.getLinks().getSelf().getHref(), Collections.singletonMap("crew", crew == null ? null : crew.getLinks().getSelf().getHref()), Driver.class);
    }

    /** Stores the driver's lp (type 0) or xp (type 1) total. */
    public boolean addPoints(Driver driver, int type) {
        // Any type other than 0 sends xp. For example, type 0 sends {"lp": driver.getLp()}. The
        // value is the total already held in the object, so the caller must update it first. The
        // result is true only when the PATCH returned a parsed driver.
        Map<String, Object> points = type == 0 ? Collections.<String, Object>singletonMap("lp", driver.getLp())
                : Collections.<String, Object>singletonMap("xp", driver.getXp());
        return patch(driver.getLinks().getSelf().getHref(), points, Driver.class) != null;
    }

    public Rankings getTop10() {
        return get(v1("drivers/search/top10"), Rankings.class);
    }

    public Set<VehicleModel> getVehicleModels() {
        // When the request fails, list() returns null and set() turns that into an empty set, so
        // callers never get null here. The other catalogue reads below follow the same pattern.
        return set(list(v1("vehicleModels"), EmbeddedVehicleModelListWrapper.class, w -> w.getEmbedded().getVehicleModels()));
    }

    public VehicleModel getVehicleModel(HrefLink link) {
        return get(link.getHref(), VehicleModel.class);
    }

    public Set<Vehicle> getMyVehicles() {
        // Two requests find the driver's href before the search. The href then fills the {driver}
        // placeholder.
        return set(list(v1("vehicles/search/findByDriver?driver={driver}"), EmbeddedVehicleListWrapper.class,
                w -> w.getEmbedded().getVehicles(), myDriverHref()));
    }

    public VehicleModel postVehicleModel(VehicleModel vehicleModel) {
        return post(v1("vehicleModels"), vehicleModel, VehicleModel.class);
    }

    public Vehicle postVehicle(Vehicle vehicle) {
        return post(v1("vehicles"), vehicle, Vehicle.class);
    }

    public Vehicle patchMyVehicle(Vehicle vehicle) {
        return patch(vehicle.getLinks().getSelf().getHref(), vehicle, Vehicle.class);
    }

    public VehicleModel patchVehicleModel(VehicleModel vehicleModel) {
        return patch(vehicleModel.getLinks().getSelf().getHref(), vehicleModel, VehicleModel.class);
    }

    public boolean deleteMyVehicle(Vehicle vehicle) {
        return delete(vehicle.getLinks().getSelf().getHref());
    }

    public List<Session> listSessions() {
        List<Session> sessions = list(v1("sessions/search/findByDriver?driver={driver}"), EmbeddedSessionListWrapper.class,
                w -> w.getEmbedded().getSessions(), myDriverHref());
        // Unlike the set readers, this one gives an empty ArrayList on failure.
        return sessions == null ? new ArrayList<Session>() : sessions;
    }

    public Session postSession(Session session) {
        return post(v1("sessions"), session, Session.class);
    }

    /** The session whose trip data hash is tripDataHash, or null when there is none. */
    public Session findSessionByTripIdHash(String tripDataHash) {
        List<Session> sessions = list(v1("sessions/search/findByTripDataHash?tripDataHash={hash}"), EmbeddedSessionListWrapper.class,
                w -> w.getEmbedded().getSessions(), tripDataHash);
        // When several sessions share the hash, the first one returned is used. Callers can use a
        // null result to tell that a trip has not been uploaded yet.
        return sessions == null || sessions.isEmpty() ? null : sessions.get(0);
    }

    public Set<Crew> getAllCrews() {
        return set(list(v1("crews"), EmbeddedCrewListWrapper.class, w -> w.getEmbedded().getCrews()));
    }

    public Crew getCrewFromLink(String href) {
        return get(href, Crew.class);
    }

    /** Creates a crew that has no self link yet, else replaces the stored one. */
    public Crew addOrPutCrew(Crew crew) {
        // A missing self link marks a crew that the server has not stored yet, so it is POSTed to
        // the collection. A stored crew is sent whole with PUT to its own href, not patched.
        if (crew.getLinks() == null || crew.getLinks().getSelf() == null)
            return post(v1("crews"), crew, Crew.class);
        return send(crew.getLinks().getSelf().getHref(), HttpMethod.PUT, crew, Crew.class, null);
    }

    public boolean deleteCrew(Crew crew) {
        return delete(crew.getLinks().getSelf().getHref());
    }

    /** The signed-in driver's memberships, and the other memberships of the driver's crew. */
    public Set<CrewMembership> getCrewMemberships() {
        // For example: the driver's own search gives membership A in crew C, and C's search gives
        // A, B and D. The loop skips A by comparing driver hrefs, so the result holds A, B and D.
        // If the first search fails, the result is empty and the crew search is never made.
        Set<CrewMembership> memberships = set(list(v1("crewMemberships/search/findByDriver?driver={driver}"),
                EmbeddedCrewMembershipListWrapper.class, w -> w.getEmbedded().getCrewMemberships(), myDriverHref()));
        // If the driver has several memberships, only the crew of the first one iterated is
        // expanded. This call fetches the driver href again, which costs two more requests.
        CrewMembership mine = getMyCrewMembership(memberships);
        if (mine != null)
            for (CrewMembership member : set(list(v1("crewMemberships/search/findByCrew?crew={crew}"),
                    EmbeddedCrewMembershipListWrapper.class, w -> w.getEmbedded().getCrewMemberships(), mine.getLinks().getCrew().getHref())))
                if (!member.getLinks().getDriver().getHref().equals(mine.getLinks().getDriver().getHref()))
                    memberships.add(member);
        return memberships;
    }

    /** The membership of crewMemberships that belongs to the signed-in user's driver, or null. */
    public CrewMembership getMyCrewMembership(Set<CrewMembership> crewMemberships) {
        // When the driver cannot be read, driverHref is null. No equals() call matches null, so
        // the method returns null.
        String driverHref = myDriverHref();
        for (CrewMembership crewMembership : crewMemberships)
            if (crewMembership.getLinks().getDriver().getHref().equals(driverHref))
                return crewMembership;
        return null;
    }

    /** The crew's memberships, each with its driver. */
    public Set<CrewMembershipExploded> getCrewMembershipsExploded(long crewId) {
        // A method reference works as the Embedded extractor because this list type exposes its
        // memberships directly.
        return set(list(v1("crewMemberships/search/exploded?crewId={crewId}"), CrewMembershipExplodedList.class,
                CrewMembershipExplodedList::getMemberships, crewId));
    }

    /** Applies for the crew (status 0). */
    public CrewMembership addCrewMembership(Crew crew, Driver driver) {
        // Status 0 sets none of the flag bits that DriverUtils checks, so an applicant does not
        // yet pass a "member" check.
        return addCrewMembership(crew, driver, 0);
    }

    public CrewMembership addCrewMembership(Crew crew, Driver driver, int status) {
        // The associations are sent as the hrefs of the crew and the driver. Both objects must
        // carry self links.
        Map<String, Object> membership = new HashMap<>();
        membership.put("status", status);
        membership.put("crew", crew.getLinks().getSelf().getHref());
        membership.put("driver", driver.getLinks().getSelf().getHref());
        return post(v1("crewMemberships"), membership, CrewMembership.class);
    }

    public boolean patchCrewMembershipStatus(CrewMembership crewMembership, int status) {
        // Sends only the status, unlike updateCrewMembership below, which sends the whole object.
        return patch(crewMembership.getLinks().getSelf().getHref(), Collections.singletonMap("status", status), CrewMembership.class) != null;
    }

    public boolean updateCrewMembership(CrewMembership crewMembership) {
        return patch(crewMembership.getLinks().getSelf().getHref(), crewMembership, CrewMembership.class) != null;
    }

    public boolean deleteCrewMembership(CrewMembership crewMembership) {
        return delete(crewMembership.getLinks().getSelf().getHref());
    }

    public Set<Mission> getMissions() {
        return set(list(v1("missions"), EmbeddedMissionsListWrapper.class, w -> w.getEmbedded().getMissions()));
    }

    public Set<DriverMission> getDriverMissions() {
        return set(list(v1("driverMissions/search/findByDriver?driver={driver}"), EmbeddedDriverMissionsListWrapper.class,
                w -> w.getEmbedded().getDriverMissions(), myDriverHref()));
    }

    public Mission getMission(HrefLink link) {
        return get(link.getHref(), Mission.class);
    }

    public DriverMission addDriverMission(Mission mission, Driver driver) {
        // owned() links the driver and the mission. The new driver mission then starts incomplete
        // with a completion rate of 0.
        Map<String, Object> driverMission = owned(driver, "mission", mission.getLinks().getSelf());
        driverMission.put("completed", false);
        driverMission.put("completionRate", 0);
        return post(v1("driverMissions"), driverMission, DriverMission.class);
    }

    public boolean updateCompletedMission(DriverMission driverMission) {
        // Sends only {"completed": true}. The completion rate is left as it is on the server.
        return patch(driverMission.getLinks().getSelf().getHref(), Collections.singletonMap("completed", true), DriverMission.class) != null;
    }

    public boolean updateMissionProgress(DriverMission driverMission) {
        // Sends the rate currently held in the object, so the caller sets it before calling.
        return patch(driverMission.getLinks().getSelf().getHref(), Collections.singletonMap("completionRate", driverMission.getCompletionRate()), DriverMission.class) != null;
    }

    public Set<Badge> getBadges() {
        return set(list(v1("badges"), EmbeddedBadgesListWrapper.class, w -> w.getEmbedded().getBadges()));
    }

    public Set<DriverBadge> getDriverBadges() {
        return set(list(v1("driverBadges/search/findByDriver?driver={driver}"), EmbeddedDriverBadgesListWrapper.class,
                w -> w.getEmbedded().getDriverBadges(), myDriverHref()));
    }

    public Badge getBadge(HrefLink link) {
        return get(link.getHref(), Badge.class);
    }

    public DriverBadge addDriverBadge(Badge badge, Driver driver) {
        return post(v1("driverBadges"), owned(driver, "badge", badge.getLinks().getSelf()), DriverBadge.class);
    }

    public Set<KnowledgeCard> getKnowledgeCards() {
        return set(list(v1("knowledgeCards"), EmbeddedKnowledgeCardListWrapper.class, w -> w.getEmbedded().getKnowledgeCards()));
    }

    public Set<DriverKnowledgeCard> getDriverKnowledgeCards() {
        return set(list(v1("driverKnowledgeCards/search/findByDriver?driver={driver}"), EmbeddedDriverKnowledgeCardListWrapper.class,
                w -> w.getEmbedded().getDriverKnowledgeCards(), myDriverHref()));
    }

    public KnowledgeCard getKnowledgeCard(HrefLink link) {
        return get(link.getHref(), KnowledgeCard.class);
    }

    public DriverKnowledgeCard addDriverKnowledgeCard(KnowledgeCard knowledgeCard, Driver driver) {
        // The card starts unanswered. updateAnsweredKnowledgeCard later sets isAnswered to true.
        Map<String, Object> card = owned(driver, "knowledgeCard", knowledgeCard.getLinks().getSelf());
        card.put("isAnswered", false);
        return post(v1("driverKnowledgeCards"), card, DriverKnowledgeCard.class);
    }

    public boolean updateAnsweredKnowledgeCard(DriverKnowledgeCard driverKnowledgeCard) {
        return patch(driverKnowledgeCard.getLinks().getSelf().getHref(), Collections.singletonMap("isAnswered", true), DriverKnowledgeCard.class) != null;
    }

    public boolean deleteKnowledgeCard(DriverKnowledgeCard driverKnowledgeCard) {
        // Deletes the driver's card link at its self href. The catalogue card stays.
        return delete(driverKnowledgeCard.getLinks().getSelf().getHref());
    }

    /** Friendships the signed-in user applied for or received. */
    public Set<Friendship> getFriends() {
        // Unlike the list readers, this returns an empty set when no profile can be read.
        SwAAProfileResponse profile = getProfile();
        Set<Friendship> friends = new HashSet<>();
        if (profile == null)
            return friends;
        // The two passes build "friendships/search/findByApplicant?applicant={user}" and
        // "findByReceiver?receiver={user}". A failed pass adds nothing, so one side can still be
        // returned alone.
        for (String side : new String[]{"Applicant", "Receiver"})
            friends.addAll(set(list(v1("friendships/search/findBy" + side + "?" + side.toLowerCase() + "={user}"),
                    EmbeddedFriendshipListWrapper.class, w -> w.getEmbedded().getFriendships(), profile.getUsername())));
        return friends;
    }

    /** Uploads the trace file with its description; null when the upload fails. */
    public ResourceTraceResponseDTO provide(ResourceTraceRequestDTO description, File file) {
        try {
            HttpHeaders json = new HttpHeaders();
            json.setContentType(MediaType.APPLICATION_JSON);
            MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
            // The description is written to JSON by hand and sent as its own part with an explicit
            // JSON content type. Because the map holds non-String parts, the form converter sends
            // it as multipart.
            parts.add("data", new HttpEntity<>(mapper.writeValueAsString(description), json));
            parts.add("file", new FileSystemResource(file));
            // The call bypasses send(), but the interceptor still adds the token. Serialization
            // errors are caught by the same catch as network errors.
            return restTemplate.postForObject(getBaseUrl() + "cs/traces", parts, ResourceTraceResponseDTO.class);
        } catch (Exception e) {
            Log.e(TAG, "provide: " + e, e);
            return null;
        }
    }

    /** Throws ResourceAccessException or HttpClientErrorException when the list cannot be read. */
    public TraceResources retrieveAllTraceResources() {
        // The only read with no catch, so the caller must handle the exceptions.
        return restTemplate.getForObject(getBaseUrl() + "cs/traces", TraceResources.class);
    }

    private static String v1(String path) {
        return getBaseUrl() + "v1/" + path;
    }

    /**
     * Two requests (user, then the driver search). Returns null when either fails or the user has
     * no driver.
     */
    private String myDriverHref() {
        Driver driver = getMyDriver();
        return driver == null ? null : driver.getLinks().getSelf().getHref();
    }

    /** A POST body linking a new driver-owned item to the driver and to the catalogue item. */
    private static Map<String, Object> owned(Driver driver, String itemName, HrefLink item) {
        // Body of the form {"driver": driverHref, itemName: itemHref}. Callers add their own
        // initial fields to it before posting.
        Map<String, Object> body = new HashMap<>();
        body.put("driver", driver.getLinks().getSelf().getHref());
        body.put(itemName, item.getHref());
        return body;
    }

    private static <T> Set<T> set(Set<T> items) {
        // Returns the given set itself, not a copy. getCrewMemberships adds to the set it gets
        // back.
        return items == null ? new HashSet<T>() : items;
    }

    private <W, C> C list(String url, Class<W> type, Embedded<W, C> embedded, Object... variables) {
        try {
            // The variables fill the {placeholders} of url in order and are encoded during
            // expansion. A missing "_embedded" makes the extractor throw, and that is caught like
            // a failed request, giving null.
            return embedded.of(restTemplate.getForObject(url, type, variables));
        } catch (Exception e) {
            Log.e(TAG, "GET " + url + ": " + e, e);
            return null;
        }
    }

    private <T> T get(String url, Class<T> type) {
        return send(url, HttpMethod.GET, null, type, null);
    }

    private <T> T post(String url, Object body, Class<T> type) {
        return send(url, HttpMethod.POST, body, type, null);
    }

    private <T> T patch(String url, Object body, Class<T> type) {
        // Sent as a POST carrying "X-HTTP-Method-Override: PATCH", so the server must honour that
        // header for the call to act as a PATCH.
        return send(url, HttpMethod.POST, body, type, "PATCH");
    }

    private boolean delete(String url) {
        try {
            // Success means only that no exception was raised. Any non-error status counts as
            // deleted.
            restTemplate.delete(url);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "DELETE " + url + ": " + e, e);
            return false;
        }
    }

    private <T> T send(String url, HttpMethod method, Object body, Class<T> type, String methodOverride) {
        try {
            HttpHeaders headers = new HttpHeaders();
            if (methodOverride != null)
                headers.set("X-HTTP-Method-Override", methodOverride);
            // getBody() can be null even without an exception when the response has no body.
            // Boolean callers such as addPoints then report false.
            return restTemplate.exchange(url, method, new HttpEntity<>(body, headers), type).getBody();
        } catch (Exception e) {
            // Logs "PATCH" rather than "POST" for overridden calls, so the log shows the intended
            // method.
            Log.e(TAG, (methodOverride == null ? method : methodOverride) + " " + url + ": " + e, e);
            return null;
        }
    }
}
