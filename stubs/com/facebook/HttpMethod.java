// Stand-in for the Facebook SDK (facebook-core): the method of a Graph request.
package com.facebook;

public enum HttpMethod { GET, POST, DELETE }
