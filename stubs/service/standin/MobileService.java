/*
 * Stand-in for the mobile service (not the real server): a small HTTP server on 127.0.0.1 that answers
 * the calls the app makes to AppState.baseUrl ("http://127.0.0.1:<port>/asco/services/MobileService/<op>?...").
 * Test helper only. Its state is loaded from stubs/service/mobile-service-data.xml (what the data means
 * is described in that file) and kept in memory; every reply is computed from that state and the request.
 *
 * Requests: GET, parameters in the query, or POST with them in a form body (the app posts its login). Only %XX escapes are decoded (as UTF-8); a '+' stays a '+',
 * because the app sends time zones such as "GMT+03:00" without encoding them.
 * Replies: HTTP 200, XML <opResponse><statusCode>CODE</statusCode>...</opResponse>, element names as the
 * app's parsing code reads them. CODE is OK or one of:
 *   INVALID_LOGIN     login with an unknown login or a wrong password
 *   NOT_LOGGED_IN     any other call without the session cookie of a live session (also logout, isLogged)
 *   NO_CONTRACT       contractId is not one of the logged-in user's contracts (e.g. 201, 999)
 *   NO_SERVICE        the contract lacks the service the call needs (see below; e.g. any set call for 103)
 *   NO_JOURNEY        journeyId is not a journey of that contract
 *   INVALID_VALUE     a value outside what the call takes (see below)
 *   NO_DATA           getTrack/getProfTrack without positions; getDrivingStyleDetails for a period without figures
 *   NO_COMPETITION    competitionId unknown or the contract's vehicle does not take part in it
 *   UNKNOWN_OPERATION any other operation name
 * Session: login (login, password; sessionId and lang are accepted and not used) answers OK with the header
 *   "Set-Cookie: JSESSIONID=<token>; Path=/asco". FetchPageTask keeps that header text and sends it back as
 *   the "Cookie" header; the JSESSIONID=<token> part of it names the session. logout ends the session.
 *   isLogged?login=X answers <return>true</return> when the session is live and belongs to X, else false.
 * Services a call needs on the contract: setJourneyType, setCode: 24 or 28; setJourneyPurpose,
 *   updateAppJourney: 24; setProfJourneyPurpose, getProfJourneyPurpose, getLatestProfJourney,
 *   getProfJourneyInfoByContract, updateProfJourney: 28; getTrack: 14; getProfTrack: 40. Other reads: none.
 * Values refused with INVALID_VALUE: setJourneyType type not 1..4 or isPermanent not true/false; setCode type
 *   not 0/1; a code or purpose longer than 40 characters; history type not 0/1 (code) or 2/3 (purpose), limit
 *   not a number; journey type not 0/1 (app) or 0..3 (prof); distance, extraCosts, billingKm not a number
 *   >= 0; extraPersons, billableTime not a whole number >= 0; timeZone not empty and not GMT+HH:MM / GMT-HH:MM;
 *   trailer not true/false/empty; dates not yyyy-MM-dd[ HH:mm:ss]; datePeriod not 1/2/3.
 * Effects: set calls replace the contract's value; a non-empty code/purpose is also added to the history
 *   (type 0 customer code, 1 work code, 2 purpose, 3 prof purpose). getCodeHistory/getPurposeHistory list
 *   distinct values, latest first, whose start matches text (ignoring case), at most limit of them.
 *   updateAppJourney/updateProfJourney change the journey's fields; a parameter left out keeps its value;
 *   the distance (km) is stored as the user's distance metersUser = km * 1000 (the measured meters stay).
 *   getJourneyInfoByContract: journeys whose startTime lies in [startDate, stopDate], oldest first.
 *   getLatest*Journey: the journey with the latest startTime. getTrack: the position with the latest eventTime.
 * Driving style: per-day figures per vehicle (licence plate). getDrivingStyleDetails (contractId,
 *   competitionId, datePeriod 1 day / 2 week of 7 days from date / 3 calendar month from date, date
 *   yyyy-MM-dd) sums meters and event counts and averages DS and CO2 weighted by meters over the days of the
 *   period that lie within the competition. Standings (getCompetitionTop, rank in getCompetitionList) rank the
 *   participants over the competition from its start to min(end, yesterday): DS higher first or CO2 lower
 *   first, ties by label; the user's own vehicle has <me>true</me>; in an anonymous competition the other
 *   labels are empty. getCompetitionList lists the competitions the vehicle takes part in, in data order, with
 *   status from the dates (1 running, 2 not started, 3 ended) and prevDay* = the vehicle's latest day with
 *   figures within the competition up to yesterday (prevDayDate, rank and the figures "" when none).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class MobileService {

	public static final String PATH = "/asco/services/MobileService/";
	static final String DATA_FILE = "stubs/service/mobile-service-data.xml";
	static final int MAX_TEXT = 40;

	/** Records of the data file, one attribute map per element, kept in file order. */
	final List<Map<String, String>> users, contracts, history, journeys, positions, competitions, days;
	/** Live sessions: token -> login. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** The request URIs received, oldest first, as a server or proxy log keeps them. */
	public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	MobileService(File data) throws IOException {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
		} catch (Exception e) {
			throw new IOException("cannot read " + data + ": " + e, e);
		}
		users = records(doc, "user");
		contracts = records(doc, "contract");
		history = records(doc, "history");
		journeys = records(doc, "journey");
		positions = records(doc, "position");
		competitions = records(doc, "competition");
		days = records(doc, "day");
	}

	private static List<Map<String, String>> records(Document doc, String tag) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		NodeList nodes = doc.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap attrs = ((Element) nodes.item(i)).getAttributes();
			Map<String, String> rec = new LinkedHashMap<String, String>();
			for (int j = 0; j < attrs.getLength(); j++)
				rec.put(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
			list.add(rec);
		}
		return list;
	}

	/** Loads the data file (path relative to the project dir) and serves on a free port of 127.0.0.1. */
	public static MobileService start() throws IOException {
		return start(new File(DATA_FILE), 0);
	}

	public static MobileService start(File data, int port) throws IOException {
		MobileService service = new MobileService(data);
		service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		service.server.createContext(PATH, service::handle);
		service.server.start();
		return service;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		MobileService service = start(new File(args.length > 1 ? args[1] : DATA_FILE), port);
		System.out.println(service.baseUrl());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		String op = exchange.getRequestURI().getRawPath().substring(PATH.length());
		Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
		if (exchange.getRequestMethod().equals("POST"))
			q.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		requests.add(exchange.getRequestURI().toString());
		Reply reply = new Reply(op);
		synchronized (this) {
			if (op.equals("login")) {
				String token = login(q.get("login"), q.get("password"));
				if (token == null)
					reply.status = "INVALID_LOGIN";
				else
					exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/asco");
			} else {
				String token = sessionToken(exchange.getRequestHeaders().getFirst("Cookie"));
				Map<String, String> user = token == null ? null : user(sessions.get(token));
				if (user == null) {
					reply.status = "NOT_LOGGED_IN";
					if (op.equals("isLogged"))
						reply.el("return", "false");
				} else if (op.equals("logout")) {
					sessions.remove(token);
				} else if (op.equals("isLogged")) {
					reply.el("return", String.valueOf(user.get("login").equals(q.get("login"))));
				} else {
					answer(op, q, user, reply);
				}
			}
		}
		byte[] body = reply.toXml().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Splits the raw query; decodes %XX escapes only, so a '+' stays a '+'. */
	static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0)
				q.put(decode(pair), "");
			else
				q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
		return q;
	}

	static String decode(String s) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				bytes.write(b, 0, b.length);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/** The JSESSIONID value in a Cookie header such as "JSESSIONID=abc; Path=/asco". */
	static String sessionToken(String cookie) {
		if (cookie == null)
			return null;
		for (String part : cookie.split("[;,]")) {
			part = part.trim();
			if (part.startsWith("JSESSIONID="))
				return part.substring("JSESSIONID=".length());
		}
		return null;
	}

	/** A reply under construction: the status and the elements after it. */
	static class Reply {
		final String op;
		String status = "OK";
		final StringBuilder body = new StringBuilder();

		Reply(String op) {
			this.op = op;
		}

		Reply el(String name, String value) {
			body.append('<').append(name).append('>').append(escape(value == null ? "" : value))
					.append("</").append(name).append('>');
			return this;
		}

		Reply open(String name) {
			body.append('<').append(name).append('>');
			return this;
		}

		Reply close(String name) {
			body.append("</").append(name).append('>');
			return this;
		}

		/** Sets a refusal; returns the reply so that callers can write "return reply.fail(..)". */
		Reply fail(String code) {
			status = code;
			body.setLength(0);
			return this;
		}

		String toXml() {
			String root = op.matches("[A-Za-z]+") ? op + "Response" : "response";
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + "><statusCode>" + status + "</statusCode>"
					+ body + "</" + root + ">";
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- state look-ups

	private String login(String login, String password) {
		Map<String, String> user = user(login);
		if (user == null || !user.get("password").equals(password))
			return null;
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, login);
		return token;
	}

	private Map<String, String> user(String login) {
		for (Map<String, String> u : users)
			if (u.get("login").equals(login))
				return u;
		return null;
	}

	private static List<String> list(String commaSeparated) {
		List<String> list = new ArrayList<String>();
		for (String s : commaSeparated.split(","))
			if (s.trim().length() > 0)
				list.add(s.trim());
		return list;
	}

	private Map<String, String> contract(String id) {
		for (Map<String, String> c : contracts)
			if (c.get("id").equals(id))
				return c;
		return null;
	}

	private List<Map<String, String>> userContracts(Map<String, String> user) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String id : list(user.get("contracts")))
			list.add(contract(id));
		return list;
	}

	private static boolean has(Map<String, String> contract, String... services) {
		List<String> own = list(contract.get("services"));
		for (String s : services)
			if (own.contains(s))
				return true;
		return false;
	}

	private static String v(Map<String, String> rec, String key) {
		String value = rec.get(key);
		return value == null ? "" : value;
	}

	// ---------------------------------------------------------------- operations

	/** The operations that take a contractId. */
	static final List<String> OPERATIONS = Arrays.asList("getJourneyType", "setJourneyType", "getCode", "setCode",
			"getJourneyPurpose", "getProfJourneyPurpose", "setJourneyPurpose", "setProfJourneyPurpose",
			"getCodeHistory", "getPurposeHistory", "getLatestAppJourney", "getLatestProfJourney",
			"getJourneyInfoByContract", "getProfJourneyInfoByContract", "updateAppJourney", "updateProfJourney",
			"getTrack", "getProfTrack", "getCompetitionList", "getCompetitionTop", "getDrivingStyleDetails");

	private void answer(String op, Map<String, String> q, Map<String, String> user, Reply reply) {
		if (op.equals("getContracts")) {
			for (Map<String, String> c : userContracts(user)) {
				reply.open("contracts");
				for (String f : new String[] { "id", "licensePlate", "description", "company", "contractStatus",
						"startDate", "endDate", "nominalCO2Emission", "ERP1", "ERP2", "ERPUnique" })
					reply.el(f, v(c, f));
				reply.close("contracts");
			}
			return;
		}
		if (op.equals("getServices")) {
			// 66 first: the app flags with the other ids only the contracts 66 has already listed.
			for (String service : new String[] { "66", "14", "40", "24", "28" }) {
				StringBuilder ids = new StringBuilder();
				for (Map<String, String> c : userContracts(user))
					if (has(c, service))
						ids.append("<contracts>").append(escape(c.get("id"))).append("</contracts>");
				if (ids.length() > 0) {
					reply.open("services").el("serviceId", service).body.append(ids);
					reply.close("services");
				}
			}
			return;
		}
		Map<String, String> c = list(user.get("contracts")).contains(q.get("contractId")) ? contract(q.get("contractId"))
				: null;
		if (!OPERATIONS.contains(op))
			reply.fail("UNKNOWN_OPERATION");
		else if (c == null)
			reply.fail("NO_CONTRACT");
		if (!OPERATIONS.contains(op) || c == null)
			return;
		switch (op) {
		case "getJourneyType":
			reply.el("type", v(c, "journeyType")).el("permanent", v(c, "journeyTypePermanent"));
			break;
		case "setJourneyType":
			if (!has(c, "24", "28"))
				reply.fail("NO_SERVICE");
			else if (!oneOf(q.get("type"), "1", "2", "3", "4") || !oneOf(q.get("isPermanent"), "true", "false"))
				reply.fail("INVALID_VALUE");
			else {
				c.put("journeyType", q.get("type"));
				c.put("journeyTypePermanent", q.get("isPermanent"));
			}
			break;
		case "getCode":
			reply.el("customerCode", v(c, "customerCode")).el("customerCodePermanent", v(c, "customerCodePermanent"))
					.el("workCode", v(c, "workCode")).el("workCodePermanent", v(c, "workCodePermanent"));
			break;
		case "setCode":
			if (!has(c, "24", "28"))
				reply.fail("NO_SERVICE");
			else if (!oneOf(q.get("type"), "0", "1") || !validText(q.get("code"))
					|| !oneOf(q.get("isPermanent"), "true", "false"))
				reply.fail("INVALID_VALUE");
			else {
				String key = q.get("type").equals("0") ? "customerCode" : "workCode";
				setValue(c, key, q.get("type"), q.get("code"), q.get("isPermanent"));
			}
			break;
		case "getJourneyPurpose":
			reply.el("purpose", v(c, "purpose")).el("permanent", v(c, "purposePermanent"));
			break;
		case "getProfJourneyPurpose":
			if (!has(c, "28"))
				reply.fail("NO_SERVICE");
			else
				reply.el("purpose", v(c, "profPurpose")).el("permanent", v(c, "profPurposePermanent"));
			break;
		case "setJourneyPurpose":
		case "setProfJourneyPurpose":
			boolean prof = op.equals("setProfJourneyPurpose");
			if (!has(c, prof ? "28" : "24"))
				reply.fail("NO_SERVICE");
			else if (!validText(q.get("purpose")) || !oneOf(q.get("isPermanent"), "true", "false"))
				reply.fail("INVALID_VALUE");
			else
				setValue(c, prof ? "profPurpose" : "purpose", prof ? "3" : "2", q.get("purpose"), q.get("isPermanent"));
			break;
		case "getCodeHistory":
			history(c, q, q.get("type"), "0", "1", reply);
			break;
		case "getPurposeHistory":
			history(c, q, q.get("journeyType"), "2", "3", reply);
			break;
		case "getLatestAppJourney":
		case "getLatestProfJourney":
			boolean profLatest = op.equals("getLatestProfJourney");
			if (profLatest && !has(c, "28")) {
				reply.fail("NO_SERVICE");
				break;
			}
			Map<String, String> latest = null;
			for (Map<String, String> j : journeys)
				if (j.get("contractId").equals(c.get("id"))
						&& (latest == null || v(j, "startTime").compareTo(v(latest, "startTime")) > 0))
					latest = j;
			if (latest != null)
				journey(latest, c, user, profLatest, reply);
			break;
		case "getJourneyInfoByContract":
		case "getProfJourneyInfoByContract":
			boolean profList = op.equals("getProfJourneyInfoByContract");
			String from = q.get("startDate"), to = q.get("stopDate");
			if (profList && !has(c, "28"))
				reply.fail("NO_SERVICE");
			else if ((from != null && !isDate(from)) || (to != null && !isDate(to)))
				reply.fail("INVALID_VALUE");
			else {
				List<Map<String, String>> found = new ArrayList<Map<String, String>>();
				for (Map<String, String> j : journeys)
					if (j.get("contractId").equals(c.get("id")) && (from == null || v(j, "startTime").compareTo(from) >= 0)
							&& (to == null || v(j, "startTime").compareTo(to) <= 0))
						found.add(j);
				found.sort((a, b) -> v(a, "startTime").compareTo(v(b, "startTime")));
				for (Map<String, String> j : found)
					journey(j, c, user, profList, reply);
			}
			break;
		case "updateAppJourney":
		case "updateProfJourney":
			updateJourney(c, q, op.equals("updateProfJourney"), reply);
			break;
		case "getTrack":
		case "getProfTrack":
			if (!has(c, op.equals("getTrack") ? "14" : "40")) {
				reply.fail("NO_SERVICE");
				break;
			}
			Map<String, String> last = null;
			for (Map<String, String> p : positions)
				if (p.get("contractId").equals(c.get("id"))
						&& (last == null || v(p, "eventTime").compareTo(v(last, "eventTime")) > 0))
					last = p;
			if (last == null)
				reply.fail("NO_DATA");
			else {
				reply.open("position");
				for (String f : new String[] { "latitude", "longitude", "eventTime", "address", "speed", "head" })
					reply.el(f, v(last, f));
				reply.close("position");
			}
			break;
		case "getCompetitionList":
			competitionList(c, reply);
			break;
		case "getCompetitionTop":
			competitionTop(c, q, reply);
			break;
		case "getDrivingStyleDetails":
			drivingStyle(c, q, reply);
			break;
		default:
			reply.fail("UNKNOWN_OPERATION");
		}
	}

	private static boolean oneOf(String value, String... allowed) {
		return value != null && Arrays.asList(allowed).contains(value);
	}

	private static boolean validText(String value) {
		return value != null && value.length() <= MAX_TEXT;
	}

	private void setValue(Map<String, String> c, String key, String historyType, String value, String permanent) {
		c.put(key, value);
		c.put(key + "Permanent", permanent);
		if (value.length() > 0) {
			Map<String, String> h = new LinkedHashMap<String, String>();
			h.put("contractId", c.get("id"));
			h.put("type", historyType);
			h.put("text", value);
			history.add(h);
		}
	}

	private void history(Map<String, String> c, Map<String, String> q, String type, String t1, String t2, Reply reply) {
		String text = q.get("text") == null ? "" : q.get("text").toLowerCase(Locale.ROOT);
		int limit;
		try {
			limit = q.get("limit") == null || q.get("limit").length() == 0 ? Integer.MAX_VALUE
					: Integer.parseInt(q.get("limit"));
		} catch (NumberFormatException e) {
			limit = -1;
		}
		if (!oneOf(type, t1, t2) || limit < 0) {
			reply.fail("INVALID_VALUE");
			return;
		}
		LinkedHashSet<String> found = new LinkedHashSet<String>();
		for (int i = history.size() - 1; i >= 0 && found.size() < limit; i--) {
			Map<String, String> h = history.get(i);
			if (h.get("contractId").equals(c.get("id")) && h.get("type").equals(type)
					&& h.get("text").toLowerCase(Locale.ROOT).startsWith(text))
				found.add(h.get("text"));
		}
		for (String s : found)
			reply.el("history", s);
	}

	// ---------------------------------------------------------------- journeys

	static final String[] JOURNEY_FIELDS = { "id", "deviceId", "startTime", "endTime", "stopTime", "createTime",
			"firstStreet", "endStreet", "meters", "metersUser", "startLatitude", "startLongitude", "endLatitude",
			"endLongitude", "purpose", "type", "type2", "timeZone", "extraPersons", "extraCost", "trailer", "comment",
			"invoiceTrackingCode", "systemJourneyId", "billingInfo", "billableKilometers", "billableTime",
			"customerCode" };
	static final Map<String, String> PROF_NAMES = new HashMap<String, String>();
	static {
		String[] pairs = { "id", "profJourneyId", "startTime", "firstSnapshotTime", "endTime", "lastSnapshotTime",
				"endStreet", "lastStreet", "meters", "kilometersGps", "metersUser", "kilometersUser", "extraCost",
				"extraCosts" };
		for (int i = 0; i < pairs.length; i += 2)
			PROF_NAMES.put(pairs[i], pairs[i + 1]);
	}

	/** One journeyInfo (or profJourneyInfo, with the professional element names) element. */
	private void journey(Map<String, String> j, Map<String, String> c, Map<String, String> user, boolean prof,
			Reply reply) {
		reply.open(prof ? "profJourneyInfo" : "journeyInfo");
		if (prof)
			reply.el("id", j.get("id")); // the latest-journey reader reads "id" in both layouts
		for (String f : JOURNEY_FIELDS)
			if (j.containsKey(f))
				reply.el(prof && PROF_NAMES.containsKey(f) ? PROF_NAMES.get(f) : f, j.get(f));
		reply.el("ERP1", v(c, "ERP1")).el("contractId", c.get("id")).el("licensePlate", v(c, "licensePlate"))
				.el("vehicleDescription", v(c, "description")).el("uniqErpCode", v(c, "ERPUnique"))
				.el("driverId", v(user, "driverId")).el("driverName", v(user, "driverName"));
		reply.close(prof ? "profJourneyInfo" : "journeyInfo");
	}

	private void updateJourney(Map<String, String> c, Map<String, String> q, boolean prof, Reply reply) {
		if (!has(c, prof ? "28" : "24")) {
			reply.fail("NO_SERVICE");
			return;
		}
		Map<String, String> j = null;
		for (Map<String, String> candidate : journeys)
			if (candidate.get("contractId").equals(c.get("id")) && candidate.get("id").equals(q.get("journeyId")))
				j = candidate;
		if (j == null) {
			reply.fail("NO_JOURNEY");
			return;
		}
		String type = q.get("type");
		boolean valid = type == null || (prof ? oneOf(type, "0", "1", "2", "3") : oneOf(type, "0", "1"));
		valid &= number(q.get("distance"), false) && number(q.get("extraCosts"), false)
				&& number(q.get("extraPersons"), true);
		valid &= q.get("timeZone") == null || q.get("timeZone").isEmpty()
				|| q.get("timeZone").matches("GMT[+-]\\d\\d:\\d\\d");
		if (prof)
			valid &= number(q.get("billingKm"), false) && number(q.get("billableTime"), true);
		else
			valid &= q.get("trailer") == null || oneOf(q.get("trailer"), "", "true", "false");
		if (!valid) {
			reply.fail("INVALID_VALUE");
			return;
		}
		// request parameter -> stored field
		String[] map = { "type", "type", "startAddress", "firstStreet", "endAddress", "endStreet", "purpose", "purpose",
				"invoiceTrackingCode", "invoiceTrackingCode", "extraPersons", "extraPersons", "extraCosts", "extraCost",
				"comment", "comment", "timeZone", "timeZone", "type2", "type2", "trailer", "trailer", "billingInfo",
				"billingInfo", "customerCode", "customerCode", "billingKm", "billableKilometers", "billableTime",
				"billableTime" };
		for (int i = 0; i < map.length; i += 2)
			if (q.get(map[i]) != null)
				j.put(map[i + 1], q.get(map[i]));
		if (q.get("distance") != null)
			j.put("metersUser", String.valueOf(Math.round(Double.parseDouble(q.get("distance")) * 1000)));
	}

	/** Absent, or a number >= 0 (a whole one when whole is set). */
	private static boolean number(String s, boolean whole) {
		if (s == null)
			return true;
		try {
			return whole ? Long.parseLong(s) >= 0 : Double.parseDouble(s) >= 0 && !s.matches(".*[a-zA-Z].*");
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean isDate(String s) {
		return s.matches("\\d{4}-\\d\\d-\\d\\d( \\d\\d:\\d\\d:\\d\\d)?");
	}

	// ---------------------------------------------------------------- driving style and competitions

	private Map<String, String> competition(String id) {
		for (Map<String, String> comp : competitions)
			if (comp.get("id").equals(id))
				return comp;
		return null;
	}

	private static boolean takesPart(Map<String, String> comp, Map<String, String> c) {
		return comp != null && list(comp.get("participants")).contains(c.get("licensePlate"));
	}

	/** Sum of a vehicle's figures over [from, to]: meters and counts summed, DS and CO2 weighted by meters. */
	private double[] figures(String vehicle, LocalDate from, LocalDate to) {
		double[] sum = new double[7]; // meters, DS, CO2, harshBrakings, rapidAccelerations, overspeedEvents, days
		for (Map<String, String> d : days) {
			LocalDate date = LocalDate.parse(d.get("date"));
			if (!d.get("vehicle").equals(vehicle) || date.isBefore(from) || date.isAfter(to))
				continue;
			double m = Double.parseDouble(d.get("meters"));
			sum[0] += m;
			sum[1] += Double.parseDouble(d.get("DS")) * Math.max(m, 1);
			sum[2] += Double.parseDouble(d.get("CO2")) * Math.max(m, 1);
			sum[3] += Double.parseDouble(d.get("harshBrakings"));
			sum[4] += Double.parseDouble(d.get("rapidAccelerations"));
			sum[5] += Double.parseDouble(d.get("overspeedEvents"));
			sum[6] += Math.max(m, 1);
		}
		if (sum[6] > 0) {
			sum[1] /= sum[6];
			sum[2] /= sum[6];
		}
		return sum;
	}

	private static String round2(double value) {
		String s = String.format(Locale.ROOT, "%.2f", value);
		return s.replaceAll("0+$", "").replaceAll("\\.$", "");
	}

	private static LocalDate rankingEnd(Map<String, String> comp) {
		LocalDate end = LocalDate.parse(comp.get("endDate")), yesterday = LocalDate.now().minusDays(1);
		return end.isBefore(yesterday) ? end : yesterday;
	}

	/** Participants with figures from the start to the ranking end, best first; each row: label + figures. */
	private List<Object[]> standings(Map<String, String> comp) {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String label : list(comp.get("participants"))) {
			double[] f = figures(label, LocalDate.parse(comp.get("startDate")), rankingEnd(comp));
			if (f[6] > 0)
				rows.add(new Object[] { label, f });
		}
		boolean byCo2 = "CO2".equals(comp.get("rankBy"));
		rows.sort((a, b) -> {
			double x = ((double[]) a[1])[byCo2 ? 2 : 1], y = ((double[]) b[1])[byCo2 ? 2 : 1];
			int cmp = byCo2 ? Double.compare(x, y) : Double.compare(y, x);
			return cmp != 0 ? cmp : ((String) a[0]).compareTo((String) b[0]);
		});
		return rows;
	}

	private void competitionList(Map<String, String> c, Reply reply) {
		String plate = c.get("licensePlate");
		LocalDate today = LocalDate.now();
		for (Map<String, String> comp : competitions) {
			if (!takesPart(comp, c))
				continue;
			LocalDate start = LocalDate.parse(comp.get("startDate")), end = LocalDate.parse(comp.get("endDate"));
			String status = today.isBefore(start) ? "2" : today.isAfter(end) ? "3" : "1";
			LocalDate prevDay = null;
			for (Map<String, String> d : days) {
				LocalDate date = LocalDate.parse(d.get("date"));
				if (d.get("vehicle").equals(plate) && !date.isBefore(start) && !date.isAfter(rankingEnd(comp))
						&& (prevDay == null || date.isAfter(prevDay)))
					prevDay = date;
			}
			String rank = "";
			List<Object[]> rows = standings(comp);
			for (int i = 0; i < rows.size(); i++)
				if (rows.get(i)[0].equals(plate))
					rank = String.valueOf(i + 1);
			double[] f = prevDay == null ? new double[7] : figures(plate, prevDay, prevDay);
			reply.open("competitions").el("id", comp.get("id")).el("name", v(comp, "name")).el("status", status)
					.el("startDate", comp.get("startDate")).el("endDate", comp.get("endDate"))
					.el("anonymous", v(comp, "anonymous")).el("rankBy", v(comp, "rankBy")).el("rank", rank)
					.el("prevDayDate", prevDay == null ? "" : prevDay.toString()).el("prevDayDS", prevDay == null ? "" : round2(f[1]))
					.el("prevDayCO2", prevDay == null ? "" : round2(f[2]))
					.el("prevDayMeters", prevDay == null ? "" : String.valueOf(Math.round(f[0])))
					.close("competitions");
		}
	}

	private void competitionTop(Map<String, String> c, Map<String, String> q, Reply reply) {
		Map<String, String> comp = competition(q.get("competitionId"));
		if (!takesPart(comp, c)) {
			reply.fail("NO_COMPETITION");
			return;
		}
		List<Object[]> rows = standings(comp);
		double weight = 0, ds = 0, co2 = 0;
		for (Object[] row : rows) {
			double[] f = (double[]) row[1];
			weight += f[6];
			ds += f[1] * f[6];
			co2 += f[2] * f[6];
		}
		reply.open("competitionTop").el("competitionId", comp.get("id"))
				.el("avgDS", round2(weight > 0 ? ds / weight : 0)).el("avgCO2", round2(weight > 0 ? co2 / weight : 0));
		boolean anonymous = "true".equals(comp.get("anonymous"));
		for (int i = 0; i < rows.size(); i++) {
			double[] f = (double[]) rows.get(i)[1];
			boolean me = rows.get(i)[0].equals(c.get("licensePlate"));
			reply.open("ranks").el("rank", String.valueOf(i + 1))
					.el("label", anonymous && !me ? "" : (String) rows.get(i)[0]).el("DS", round2(f[1]))
					.el("CO2", round2(f[2])).el("meters", String.valueOf(Math.round(f[0])))
					.el("me", String.valueOf(me)).close("ranks");
		}
		reply.close("competitionTop");
	}

	private void drivingStyle(Map<String, String> c, Map<String, String> q, Reply reply) {
		Map<String, String> comp = competition(q.get("competitionId"));
		if (!takesPart(comp, c)) {
			reply.fail("NO_COMPETITION");
			return;
		}
		LocalDate from;
		try {
			from = LocalDate.parse(q.get("date") == null ? "" : q.get("date"));
		} catch (DateTimeParseException e) {
			reply.fail("INVALID_VALUE");
			return;
		}
		String period = q.get("datePeriod");
		if (!oneOf(period, "1", "2", "3")) {
			reply.fail("INVALID_VALUE");
			return;
		}
		LocalDate to = period.equals("1") ? from : period.equals("2") ? from.plusDays(6) : from.withDayOfMonth(from.lengthOfMonth());
		LocalDate start = LocalDate.parse(comp.get("startDate")), end = LocalDate.parse(comp.get("endDate"));
		double[] f = figures(c.get("licensePlate"), from.isBefore(start) ? start : from, to.isAfter(end) ? end : to);
		if (f[6] == 0) {
			reply.fail("NO_DATA");
			return;
		}
		reply.open("drivingStyle").el("date", from.toString()).el("datePeriod", period)
				.el("meters", String.valueOf(Math.round(f[0]))).el("DS", round2(f[1])).el("CO2", round2(f[2]))
				.el("harshBrakings", String.valueOf(Math.round(f[3])))
				.el("rapidAccelerations", String.valueOf(Math.round(f[4])))
				.el("overspeedEvents", String.valueOf(Math.round(f[5]))).close("drivingStyle");
	}
}
