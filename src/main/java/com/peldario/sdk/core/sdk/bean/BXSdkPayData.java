package com.peldario.sdk.core.sdk.bean;

/**
 * The game's pay request, parsed before a channel's paySdk takes it.
 */
public class BXSdkPayData
{
}
