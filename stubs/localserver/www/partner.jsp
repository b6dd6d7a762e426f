<!DOCTYPE html>
<!-- Partners page served by the local backend stand-in (stubs/localserver). -->
<html><head><meta charset="utf-8"><title>Partners</title></head>
<body><h1>Partners</h1><p>Page served by the local backend stand-in (stubs/localserver).</p></body></html>
