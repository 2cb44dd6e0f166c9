package com.caucho.hessian.micro;

/**
 * Marker returned for the 'z' tag that closes a map, list, fault or reply.
 */
public class CommonMicroHessian$End {}
