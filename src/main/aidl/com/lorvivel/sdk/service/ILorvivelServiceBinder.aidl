package com.lorvivel.sdk.service;

/**
 * The binder that the Lorvivel app's service hands back on bind.
 */
interface ILorvivelServiceBinder {
}
