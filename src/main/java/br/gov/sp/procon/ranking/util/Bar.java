/*
 * Plain holder for one bar of a chart: a number and its display text, a second value, two colours,
 * a label, a Path and a Region. It computes nothing, and whoever builds the bars sets each field.
 */
package br.gov.sp.procon.ranking.util;

import android.graphics.Path;
import android.graphics.Region;

/**
 * Uma barra do BarGraph: valor total, parte do índice de solução (getTopSol), cores, rótulo e área de toque.
 */
public class Bar {

	private int color;
	private int colorSol;
	private String name;
	/**
	 * value is the number while valueString is the text shown for it; they are set separately, so
	 * nothing keeps them in step.
	 */
	private float value;
	private String valueString;
	/**
	 * Despite its name this is a field; its accessors are getGetTopSol and setGetTopSol.
	 */
	private float getTopSol;
	private Path path;
	private Region region;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColorSol() {
		return colorSol;
	}

	public void setColorSol(int colorSol) {
		this.colorSol = colorSol;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	public float getGetTopSol() {
		return getTopSol;
	}

	public void setGetTopSol(float getTopSol) {
		this.getTopSol = getTopSol;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}
}
