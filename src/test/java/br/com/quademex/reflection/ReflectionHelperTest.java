/*
 * Checks the accessor naming convention and ReflectionHelper against Produto and a small class of
 * fields. boolean and Boolean fields get is-getters, and other types, Serializable included, get
 * get-getters. The helper is expected to find fields ignoring case, trim strings on set, and leave
 * the value unchanged on null. It must also read the column name, find the id field, return null
 * for a method inherited from Object, and create new instances.
 */
package br.com.quademex.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.quademex.convention.AcessorType;
import br.com.quademex.convention.Convention;
import br.com.quademex.exemplo.Produto;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.junit.Test;

public class ReflectionHelperTest {

	static class Marcado {
		boolean ativo;
		Boolean visivel;
		Serializable codigo;
	}

	@Test
	public void nomesDosAcessoresPelaConvencao() throws Exception {
		Field nome = Produto.class.getDeclaredField("nome");
		assertEquals("getNome", Convention.getMethodName(AcessorType.GETTER, nome));
		assertEquals("setNome", Convention.getMethodName(AcessorType.SETTER, nome));
		assertEquals("isAtivo", Convention.getMethodName(AcessorType.GETTER, Marcado.class.getDeclaredField("ativo")));
		assertEquals("isVisivel", Convention.getMethodName(AcessorType.GETTER, Marcado.class.getDeclaredField("visivel")));
		assertEquals("getCodigo", Convention.getMethodName(AcessorType.GETTER, Marcado.class.getDeclaredField("codigo")));
		// With no accessor type given, the lookup returns null.
		assertNull(Convention.getAcessorType(null, nome));
	}

	@Test
	public void acessaCamposPelosAcessores() {
		Produto produto = new Produto("Caneta", "Ana");
		// Upper-case "NOME" still finds the field nome, so the name lookup ignores case.
		Field nome = ReflectionHelper.findField(Produto.class, "NOME");
		ReflectionHelper.setFieldValue(produto, nome, "  Lápis ");
		assertEquals("Lápis", ReflectionHelper.getFieldValue(produto, nome));
		// Setting null leaves the previous value in place.
		ReflectionHelper.setFieldValue(produto, nome, null);
		assertEquals("Lápis", produto.getNome());

		assertEquals("id", ReflectionHelper.getIdField(Produto.class).getName());
		assertEquals("nome", ReflectionHelper.getNameIdAnnotation(nome));
		// serialVersionUID has no @Column, so there is no column name to return.
		assertNull(ReflectionHelper.getNameIdAnnotation(ReflectionHelper.findField(Produto.class, "serialVersionUID")));
		assertEquals("getNome", ReflectionHelper.findMethod(Produto.class, "getNome").getName());
		assertNull(ReflectionHelper.findMethod(Produto.class, "wait"));
		assertEquals(Produto.class, ReflectionHelper.newInstance(Produto.class).getClass());
	}
}
