/*
 * Receives the built protobuf file descriptor, stores it in Business.descriptor, and returns null,
 * so no extension registry is supplied.
 */
package com.welvidex.ftchat.client;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class BusinessClosure implements Descriptors.FileDescriptor.InternalDescriptorAssigner {

	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
		Business.descriptor = root;
		return null;
	}

}
