/*
 * Empty type used as the type of a hero's stat field.
 */
package com.velvono.heroes.data;

public class Stat {
}
