/*
 * Gives the library JsonResponse a type in this package and adds nothing to it.
 */
package com.ixvenor.agent.reader;

public class JsonResponse extends com.jalronor.net.JsonResponse {
}
