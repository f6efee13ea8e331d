// Stub server (the backend replacement for the app's API, in-memory; see StubServer): cities, areas and estates.
package com.rallevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.rallevel.stubserver.StubServer.*;

/**
 * Cities, counties and regions, dictionary values, the flash banner, and the estates with their
 * blocks, units, floors and rooms (floors and rooms are generated from the seed's counts).
 */
final class Places {
    private final StubServer s;

    Places(StubServer s) {
        this.s = s;
        expandFloors();
        s.on("getCityList", false, c -> cities(false, ""));
        s.on("queryAllCityByParam", false, c -> cities("1".equals(c.s("isOnlyHhrCity")) || "true".equals(c.s("isOnlyHhrCity")), c.s("cityname")));
        s.on("getSerValueList", false, c -> s.db.getAsJsonArray("serValues").deepCopy());
        s.on("queryAllCityCountyRegionVO", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject county : counties(c.s("cityid"))) {
                if (!c.has("cityname") || c.s("cityname").equals(str(county, "countyname"))) out.add(pub(county));
            }
            return out;
        });
        s.on("queryPartnerImages", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.db.getAsJsonArray("flash")) {
                JsonObject f = e.getAsJsonObject();
                JsonArray codes = f.getAsJsonArray("_cityCodes");
                if ((codes.size() == 0 || codes.contains(new com.google.gson.JsonPrimitive(c.s("cityId"))))
                        && (!c.has("imgPostion") || c.s("imgPostion").equals(str(f, "imgPostion")))) {
                    out.add(pub(f));
                }
            }
            return out;
        });
        s.on("queryBuildByParam", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : estates(c.s("cityid"), "", c.s("buildname"))) {
                out.add(build(e, "buildid", "buildname", "buildaddr", "commission"));
            }
            return out;
        });
        s.on("queryAllBuildByParam", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : estates(c.s("cityid"), c.s("countyid"), c.s("buildname"))) {
                out.add(build(e, "buildid", "buildname", "buildaddr"));
            }
            return out;
        });
        s.on("queryAllBlockByParam", true, c -> children(node("buildid", c.s("buildid")), "blocks", "blockid", "blockname", c.s("blockname")));
        s.on("queryAllUnitByParam", true, c -> children(node("blockid", c.s("blockid")), "units", "unitId", "unitName", c.s("unitname")));
        s.on("queryAllFloorByParam", true, c -> children(node("unitId", c.s("unitid")), "floorList", "floorid", "floorname", c.s("floorname")));
        s.on("queryAllHouseByParam", true, c -> children(node("floorid", c.s("floorid")), "rooms", "houseid", "housename", c.s("housename")));
        s.on("getBuildEntryRewardActions", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : rewardActions(c.s("rewardType"))) out.add(build(a, "rewardFor", "rewardForName"));
            return out;
        });
    }

    private JsonArray cities(boolean onlyHhr, String name) {
        JsonArray out = new JsonArray();
        for (JsonObject city : s.rows("cities")) {
            if ((!onlyHhr || city.has("_hhr")) && contains(str(city, "cityname"), name)) out.add(pub(city));
        }
        return out;
    }

    JsonObject city(String cityId) {
        return s.find("cities", "cityid", cityId);
    }

    List<JsonObject> counties(String cityId) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = s.db.getAsJsonObject("areas").getAsJsonArray(cityId);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject county(String cityId, String countyId) {
        for (JsonObject c : counties(cityId)) if (str(c, "countyid").equals(countyId)) return c;
        return null;
    }

    List<JsonObject> estates(String cityId, String countyId, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.rows("estates")) {
            if ((cityId.isEmpty() || cityId.equals(str(e, "cityid")))
                    && (countyId.isEmpty() || countyId.equals(str(e, "countyid")))
                    && contains(str(e, "buildname"), keyword)) {
                out.add(e);
            }
        }
        return out;
    }

    List<JsonObject> rewardActions(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.rows("rewardActions")) {
            if (type.isEmpty() || a.getAsJsonArray("_types").contains(new com.google.gson.JsonPrimitive(type))) out.add(a);
        }
        return out;
    }

    /** Turns each unit's "floors" and "rooms" counts into floorList [{floorid, floorname, rooms}]. */
    private void expandFloors() {
        for (JsonObject e : s.rows("estates")) {
            for (JsonElement b : e.getAsJsonArray("blocks")) {
                for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
                    JsonObject unit = u.getAsJsonObject();
                    JsonArray floors = new JsonArray();
                    for (int f = 1; f <= num(unit, "floors"); f++) {
                        JsonObject floor = new JsonObject();
                        String floorId = str(unit, "unitId") + "-F" + f;
                        floor.addProperty("floorid", floorId);
                        floor.addProperty("floorname", f + "层");
                        JsonArray rooms = new JsonArray();
                        for (int r = 1; r <= num(unit, "rooms"); r++) {
                            JsonObject room = new JsonObject();
                            room.addProperty("houseid", floorId + "-" + (f * 100 + r));
                            room.addProperty("housename", String.valueOf(f * 100 + r));
                            rooms.add(room);
                        }
                        floor.add("rooms", rooms);
                        floors.add(floor);
                    }
                    unit.add("floorList", floors);
                }
            }
        }
    }

    /** The estate, block, unit, floor or room whose idKey is id, searched through the tree. */
    JsonObject node(String idKey, String id) {
        for (JsonObject e : s.rows("estates")) {
            JsonObject found = search(e, idKey, id);
            if (found != null) return found;
        }
        throw fail("数据不存在");
    }

    private static JsonObject search(JsonObject o, String idKey, String id) {
        if (id.equals(str(o, idKey))) return o;
        for (String list : new String[]{"blocks", "units", "floorList", "rooms"}) {
            if (!o.has(list) || !o.get(list).isJsonArray()) continue;
            for (JsonElement e : o.getAsJsonArray(list)) {
                JsonObject found = search(e.getAsJsonObject(), idKey, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JsonArray children(JsonObject parent, String list, String idKey, String nameKey, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : parent.getAsJsonArray(list)) {
            JsonObject child = e.getAsJsonObject();
            if (contains(str(child, nameKey), keyword)) out.add(build(child, idKey, nameKey));
        }
        return out;
    }

    /** A BuildData with just these fields of o. */
    static JsonObject build(JsonObject o, String... keys) {
        JsonObject b = new JsonObject();
        for (String k : keys) b.addProperty(k, str(o, k));
        return b;
    }
}
