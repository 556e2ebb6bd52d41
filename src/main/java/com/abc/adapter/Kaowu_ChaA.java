package com.abc.adapter;

import android.content.Context;

import com.abc.model.Exam_InvigilateUtil;

import java.util.List;

/**
 * Invigilation lookup results: the same rows as the teacher's own invigilations (Kaowu_WoA): exam
 * and course, day and times, place.
 */
public class Kaowu_ChaA extends Kaowu_WoA {

	public Kaowu_ChaA(Context context, List<Exam_InvigilateUtil> list) {
		super(context, list);
	}
}
