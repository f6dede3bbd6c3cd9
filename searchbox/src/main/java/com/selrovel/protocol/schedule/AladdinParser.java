/*
 * Reads a route table from the JSON the route server returns, and looks up the entry whose name
 * equals AladdinConstants.DOMAIN_NAME. parseDomainJson builds one RouteEntry for each domainList
 * element that has a name. The three getters scan those entries and use the first one with a
 * matching name. None of the getters throws on a null table or a null entry list: the list getters
 * return a fresh empty list, and getStickyIp returns null, when nothing matches.
 */
package com.selrovel.protocol.schedule;

import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AladdinParser {

    private static Logger logger = LogManager.getFileLogger();

    /**
     * Uses the fast nodes of the first entry named DOMAIN_NAME and ignores any later entry with
     * the same name. Returns an empty list, never null, when the table, its entries or the
     * matching node list is missing.
     */
    public static List<String> getIpList(RouteTable table) {
        if (table != null && table.getEntries() != null) {
            for (RouteEntry entry : table.getEntries()) {
                String name = entry.getName();
                if (AladdinConstants.DOMAIN_NAME.equals(name)) {
                    return entry.getFastNodes() == null ? new ArrayList<String>() : entry.getFastNodes();
                }
            }
            return new ArrayList<String>();
        }
        return new ArrayList<String>();
    }

    /**
     * Same first-match lookup as getIpList, but it reads the ip nodes instead of the fast nodes.
     */
    public static List<String> getBackupIpList(RouteTable table) {
        if (table != null && table.getEntries() != null) {
            for (RouteEntry entry : table.getEntries()) {
                String name = entry.getName();
                if (AladdinConstants.DOMAIN_NAME.equals(name)) {
                    return entry.getIpNodes() == null ? new ArrayList<String>() : entry.getIpNodes();
                }
            }
            return new ArrayList<String>();
        }
        return new ArrayList<String>();
    }

    /**
     * Treats an empty sticky node the same as a missing one, so callers only need a null check.
     */
    public static String getStickyIp(RouteTable table) {
        if (table != null && table.getEntries() != null) {
            for (RouteEntry entry : table.getEntries()) {
                String name = entry.getName();
                if (AladdinConstants.DOMAIN_NAME.equals(name)) {
                    return StringUtils.isEmpty(entry.getStickyNode()) ? null : entry.getStickyNode();
                }
            }
            return null;
        }
        return null;
    }


    /**
     * Returns null, not an empty table, when no element had a name. It also returns null when the
     * text is not valid JSON or a field has the wrong type, because every Throwable is caught and
     * logged together with the raw input.
     */
    public static RouteTable parseDomainJson(String domainJson) {
        try {
            List<RouteEntry> entries = new ArrayList<RouteEntry>();
            JSONObject jsonObject = new JSONObject(domainJson);
            // A missing or JSON-null domainList yields no entries, so the result is null.
            if (!jsonObject.isNull("domainList")) {
                JSONArray domainArray = jsonObject.getJSONArray("domainList");
                for (int i = 0; i < domainArray.length(); i++) {
                    JSONObject object = domainArray.getJSONObject(i);
                    // Elements without a name are skipped entirely, whatever other fields they
                    // carry.
                    if (!object.isNull("name")) {
                        RouteEntry lwsEntry = new RouteEntry();
                        lwsEntry.setName(object.getString("name"));
                        if (!object.isNull("ipList")) {
                            lwsEntry.setFastNodes(parseStringArray(object.getJSONArray("ipList")));
                        }

                        if (!object.isNull("")) {
                            lwsEntry.setIpNodes(parseStringArray(object.getJSONArray("")));
                        }

                        if (!object.isNull("stickyIp")) {
                            String stickyIp = object.getString("stickyIp");
                            if (StringUtils.isNotEmpty(stickyIp)) {
                                lwsEntry.setStickyNode(stickyIp);
                            }
                        }
                        // expire is read as seconds from now and stored as an absolute wall-clock
                        // time in milliseconds. For example, expire 300 gives the current time
                        // plus 300000.
                        if (!object.isNull("expire")) {
                            long expire = object.getLong("expire");
                            lwsEntry.setLastLoginTime(expire * 1000 + System.currentTimeMillis());
                        }

                        entries.add(lwsEntry);
                    }
                }
            }
            if (entries.size() > 0) {
                RouteTable table = new RouteTable();
                table.setEntries(entries);
                return table;
            }
        } catch (Throwable e) {
            logger.warn("[Aladdin] parse domain json error: " + domainJson);
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Copies the array's strings in order and drops empty ones; duplicates are kept. An element
     * that getString cannot read raises JSONException, which reaches the catch in parseDomainJson.
     */
    private static List<String> parseStringArray(JSONArray array) throws JSONException {
        List<String> nodeList = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            String tmp = array.getString(i);
            if (StringUtils.isNotEmpty(tmp)) {
                nodeList.add(tmp);
            }
        }
        return nodeList;
    }
}
