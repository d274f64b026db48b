package com.rs.yunstone.model;

/**
 * Answer of chenRegister; no screen reads it.
 */
public class CheckRegisterResult {
}
