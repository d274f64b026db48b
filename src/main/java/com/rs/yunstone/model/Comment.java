/*
 * Empty model class declaring no fields, methods or constructors.
 */
package com.rs.yunstone.model;

public class Comment {}
