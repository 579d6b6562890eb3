package com.calrira.sportquiz.model;

/**
 * One quiz question, with its text in the language it was read in.
 */
public class Question
{
    public int id;

    public String text;
}
