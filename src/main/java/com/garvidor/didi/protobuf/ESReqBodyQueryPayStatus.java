/*
 * Wraps a single required order id as an immutable Wire protobuf request body, built through its
 * Builder, whose build() checks the id before the private constructor copies it and calls
 * setBuilder.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodyQueryPayStatus extends Message
{
	public static final String DEFAULT_OID = "";

	/**
	 * oid is the only field and is REQUIRED, so only the build() path checks it; the public
	 * constructor accepts null.
	 */
	@ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
	public final String oid;

	public ESReqBodyQueryPayStatus(String oid)
	{
		this.oid = oid;
		if (Boolean.FALSE)
		{
			try
			{
				System.out.println(Hack.class);
			}
			catch (Throwable e)
			{
			}
		}
	}

	private ESReqBodyQueryPayStatus(Builder builder)
	{
		this(builder.oid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		if (!(o instanceof ESReqBodyQueryPayStatus))
		{
			return false;
		}
		ESReqBodyQueryPayStatus other = (ESReqBodyQueryPayStatus) o;
		return equals(oid, other.oid);
	}

	@Override
	public int hashCode()
	{
		// The hash is oid's hash alone, cached in the inherited field. A null oid gives 0, which
		// counts as not computed and is recalculated on each call.
		int result = hashCode;
		if (result == 0)
		{
			result = oid != null ? oid.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ESReqBodyQueryPayStatus>
	{

		public String oid;

		public Builder()
		{
			if (Boolean.FALSE)
			{
				try
				{
					System.out.println(Hack.class);
				}
				catch (Throwable e)
				{
				}
			}
		}

		public Builder(ESReqBodyQueryPayStatus message)
		{
			super(message);
			// super(message) has already run, and a null message leaves oid null.
			if (message == null)
			{
				return;
			}
			this.oid = message.oid;
		}

		public Builder oid(String oid) 
		{
			this.oid = oid;
			return this; 
		}

		@Override
		public ESReqBodyQueryPayStatus build()
		{
			checkRequiredFields();
			return new ESReqBodyQueryPayStatus(this);
		}
	}
}
