/*
 * Two-valued outcome of an operation: success or failure.
 */
package com.example.haoyunhl.utils;

public enum OpeartionResult{
	SUCCESS,FAIL
}
