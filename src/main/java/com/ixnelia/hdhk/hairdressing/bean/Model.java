package com.ixnelia.hdhk.hairdressing.bean;

/**
 * 省、市、区 (a row of CityDbUtils' pca database)
 */
public class Model {
	private int id;
	private int code;
	private int fatherCode;
	private String name;

	public Model(int id, int code, int fatherCode, String name) {
		this.id = id;
		this.code = code;
		this.fatherCode = fatherCode;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * Equal when the codes match. CityDbUtils.getModel always sets fatherCode to 0, so its result
	 * must still match the same row read from a list.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Model))
			return false;
		return code == ((Model) o).code;
	}

	@Override
	public int hashCode() {
		return code;
	}
}
