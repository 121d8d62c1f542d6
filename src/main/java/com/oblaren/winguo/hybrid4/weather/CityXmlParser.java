package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the bundled city list (provinces holding cities) and the weather server's answer.
 * <pre>
 * &lt;citys&gt;&lt;province name="" name_en=""&gt;&lt;city code="" name="" name_en=""/&gt;...&lt;/province&gt;...&lt;/citys&gt;
 * &lt;weather code="" name="" name_en="" time=""&gt;&lt;day temp="" high="" low="" text="" icon=""/&gt; x4&lt;/weather&gt;
 * </pre>
 * The first day is the current weather, the next three are the forecasts.
 */
public final class CityXmlParser {

	private CityXmlParser() {
	}

	/**
	 * Loads the bundled city list into CityManager's lookup map ahead of the first name lookup.
	 */
	public static void initialize(Context context) {
		CityManager.getInstance().getCityInfo(context, "");
	}

	/**
	 * The provinces of the city list, each a CityGroup.
	 */
	public static ArrayList parse(InputStream input) throws IOException {
		ArrayList groups = new ArrayList();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			CityGroup group = null;
			ArrayList names = new ArrayList();
			// Starts from the current event, so the opening event is not skipped.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "province".equals(parser.getName())) {
					group = new CityGroup();
					group.chineseName = parser.getAttributeValue(null, "name");
					group.englishName = parser.getAttributeValue(null, "name_en");
					// names is shared across provinces; toArray copies it, so clearing leaves
					// finished groups untouched.
					names.clear();
				} else if (type == XmlPullParser.START_TAG && "city".equals(parser.getName())) {
					CityNames city = new CityNames();
					city.cityCode = parser.getAttributeValue(null, "code");
					city.locationName = parser.getAttributeValue(null, "name");
					city.alternateName = parser.getAttributeValue(null, "name_en");
					// Cities outside any province are cleared at the next province start and so
					// are dropped.
					names.add(city);
				} else if (type == XmlPullParser.END_TAG && "province".equals(parser.getName()) && group != null) {
					group.cityNames = (CityNames[]) names.toArray(new CityNames[names.size()]);
					groups.add(group);
					group = null;
				}
			}
		} catch (XmlPullParserException e) {
			// Pull-parser errors reach callers as IOException.
			throw new IOException(e);
		}
		return groups;
	}

	/**
	 * The cities of the city list by city code.
	 */
	public static HashMap parseCityMap(InputStream input) throws IOException {
		HashMap map = new HashMap();
		ArrayList groups = parse(input);
		for (int i = 0; i < groups.size(); i++) {
			CityNames[] names = ((CityGroup) groups.get(i)).cityNames;
			// Never null: every group added got its array at the closing tag.
			for (int j = 0; j < names.length; j++) {
				// With duplicate codes, the later city wins.
				map.put(names[j].cityCode, names[j]);
			}
		}
		return map;
	}

	/**
	 * The weather of one city: date holds the update time and code the icon.
	 */
	public static WeatherInfo parse(Reader reader) throws WeatherParseException, IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			WeatherInfo info = null;
			ArrayList forecasts = new ArrayList();
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("weather".equals(parser.getName())) {
					// A second weather tag replaces info; days after it all become forecasts.
					info = new WeatherInfo();
					info.cityCode = parser.getAttributeValue(null, "code");
					info.locationName = parser.getAttributeValue(null, "name");
					info.englishName = parser.getAttributeValue(null, "name_en");
					info.date = parser.getAttributeValue(null, "time");
				} else if ("day".equals(parser.getName()) && info != null) {
					// The first day fills info itself; later days become forecasts. If the first
					// day has no temp, the next day also fills info. Four days give the current
					// weather and three forecasts.
					WeatherInfo day = forecasts.isEmpty() && info.temperature == null ? info : new WeatherInfo();
					day.temperature = parser.getAttributeValue(null, "temp");
					day.highTemperature = parser.getAttributeValue(null, "high");
					day.lowTemperature = parser.getAttributeValue(null, "low");
					day.conditionText = parser.getAttributeValue(null, "text");
					// A missing or non-numeric icon throws NumberFormatException, reported below
					// as WeatherParseException.
					day.code = Integer.parseInt(parser.getAttributeValue(null, "icon"));
					if (day != info) {
						forecasts.add(day);
					}
				}
			}
			if (info == null) {
				// No weather tag at all; there is no cause to pass.
				throw new WeatherParseException(null);
			}
			info.forecasts = (WeatherInfo[]) forecasts.toArray(new WeatherInfo[forecasts.size()]);
			return info;
		} catch (XmlPullParserException e) {
			throw new WeatherParseException(e);
		} catch (NumberFormatException e) {
			throw new WeatherParseException(e);
		}
	}
}
