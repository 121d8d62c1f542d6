package com.oblaren.winguo.hybrid4.weather;

/**
 * A weather answer that is not the XML the parser reads.
 */
public class WeatherParseException extends Exception {

	/**
	 * Carries the parser's failure as the cause, with no message of its own.
	 */
	public WeatherParseException(Throwable cause) {
		super(cause);
	}

}
