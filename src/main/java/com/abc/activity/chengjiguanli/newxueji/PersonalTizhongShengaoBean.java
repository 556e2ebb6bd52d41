/*
 * Holds one term's vision, height and weight values as plain strings, with a getter and setter per
 * field.
 */
package com.abc.activity.chengjiguanli.newxueji;

public class PersonalTizhongShengaoBean
{
	private String school_year; // 学年

	private String school_term; // 学期

	private String left_vision; // 左视力

	private String right_vision; // 右视力

	private String height; // 身高

	private String weight; // 体重

	/**
	 * Every value is stored as given; nothing is parsed or checked, so height and weight stay
	 * text, and vision values are kept per eye as separate left and right strings for each school
	 * year and term.
	 */
	public PersonalTizhongShengaoBean(String school_year, String school_term,
			String left_vision, String right_vision, String height,
			String weight)
	{
		super();
		this.school_year = school_year;
		this.school_term = school_term;
		this.left_vision = left_vision;
		this.right_vision = right_vision;
		this.height = height;
		this.weight = weight;
	}

	public String getSchool_year()
	{
		return school_year;
	}

	public void setSchool_year(String school_year)
	{
		this.school_year = school_year;
	}

	public String getSchool_term()
	{
		return school_term;
	}

	public void setSchool_term(String school_term)
	{
		this.school_term = school_term;
	}

	public String getLeft_vision()
	{
		return left_vision;
	}

	public void setLeft_vision(String left_vision)
	{
		this.left_vision = left_vision;
	}

	public String getRight_vision()
	{
		return right_vision;
	}

	public void setRight_vision(String right_vision)
	{
		this.right_vision = right_vision;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

}
