/*
 * Carries a test request with its TestEnum type through the generic serializer. The type goes out
 * first, and on reading it selects the concrete message class.
 */
package com.alvonia.insight.speedtest.common.test;

import com.alvonia.insight.serialization.api.CustomSerializable;
import com.alvonia.insight.serialization.SerializationException;
import com.alvonia.insight.serialization.GenericInput;
import com.alvonia.insight.serialization.GenericOutput;

public class TestMessageEnvelope implements CustomSerializable {
	public TestEnum testType;
	public TestInterface msg;
	
	/**
	 * Copies the type from src, which keeps envelope and payload consistent; src must not be null.
	 */
	public static TestMessageEnvelope fromTestInterface (TestInterface src) {
		TestMessageEnvelope ret = new TestMessageEnvelope();
		ret.testType = src.getTestType();
		ret.msg = src;
		
		return ret;
	}

	@Override
	public void readFrom(GenericInput input)
			throws SerializationException {
		String name = input.readFieldName();
		
		// A field name other than the expected one, or the two fields out of order, raises
		// SerializationException.
		if (!name.equals("type"))
			throw new SerializationException("Eror on reading: Unknown/unexpected field \"" + name + "\"");
		
		testType = (TestEnum) input.readObject(TestEnum.class);
		
		name = input.readFieldName();
		
		if (!name.equals("msg"))
			throw new SerializationException("Eror on reading: Unknown/unexpected field \"" + name + "\"");
		
		msg = (TestInterface) input.readObject(testType.getMessageClass());
	}

	@Override
	public void writeTo(GenericOutput output) throws SerializationException {
		output.writeFieldName("type");
		output.writeObject(testType);
		
		output.writeFieldName("msg");
		output.writeObject(msg);		
	}

}
