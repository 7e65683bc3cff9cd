// Stand-in for the Baidu map SDK's place data (a helper of the stand-in, not an SDK class): the
// place list that GeoCoder, SuggestionSearch and LocationClient look up, read from places.csv on the class path
// (name,address,city,latitude,longitude; first line a header; bd09ll coordinates).
package com.baidu.mapapi.search.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Places {

    public static class Place {
        public final String name;
        public final String address;
        public final String city;
        public final double latitude;
        public final double longitude;

        Place(String[] fields) {
            name = fields[0];
            address = fields[1];
            city = fields[2];
            latitude = Double.parseDouble(fields[3]);
            longitude = Double.parseDouble(fields[4]);
        }

        /** The place's name or address contains the text; an empty or blank text mentions no place. */
        public boolean mentions(String text) {
            return !text.trim().isEmpty() && (name.contains(text) || address.contains(text));
        }

        /** The city matches when one name contains the other ("上海" and "上海市"). */
        public boolean inCity(String cityName) {
            return cityName.contains(city) || city.contains(cityName);
        }
    }

    private static List<Place> places;

    /** The list is read once, on the first look-up. */
    public static synchronized List<Place> all() {
        if (places != null) {
            return places;
        }
        List<Place> read = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Places.class.getClassLoader().getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    read.add(new Place(line.split(",")));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        places = read;
        return places;
    }
}
