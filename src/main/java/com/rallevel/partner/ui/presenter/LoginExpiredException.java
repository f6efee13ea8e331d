package com.rallevel.partner.ui.presenter;

/**
 * Failure marker that RxModel passes to onFailure for response code 0004.
 */
public class LoginExpiredException extends Exception
{
}
