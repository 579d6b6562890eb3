/*
 * Declares an empty helper class with no fields or methods.
 */
package com.calrira.sportquiz.helper;

public class InterstitialHelper
{
}
