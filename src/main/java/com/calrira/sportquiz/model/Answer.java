package com.calrira.sportquiz.model;

/**
 * One answer to the question questionId. A nonzero correct marks the right answer.
 */
public class Answer
{
    public int id;

    public String text;

    public int correct;

    public int questionId;
}
